/*
 * View contract for a profile update: loading callbacks plus one success and one failure callback.
 */
package com.brivotec.audio.matching.dialog;

import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;

public interface UpdateProfileMvpView extends LoadingMvpView {
    void onUpdated();

    void onFailed(RequestError r);
}
