/*
 * View contract that receives a refreshed list of items.
 */
package com.simple.mvp.views;

import app.mvp.view.MvpView;

import java.util.List;

public interface RefreshMvpView<T> extends MvpView {
    void onRefreshDataSet(List<T> datas);
}
