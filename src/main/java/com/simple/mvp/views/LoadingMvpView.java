/*
 * View contract for screens that show and dismiss loading.
 */
package com.simple.mvp.views;

import app.mvp.view.MvpView;

public interface LoadingMvpView extends MvpView {
    void showLoading();

    void dimissLoading();
}
