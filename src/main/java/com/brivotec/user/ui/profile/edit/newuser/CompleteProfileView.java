/*
 * Callbacks through which CompleteProfilePresenter reports update success or failure to the
 * completion screen.
 */
package com.brivotec.user.ui.profile.edit.newuser;

import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;

public interface CompleteProfileView extends LoadingMvpView {
    void onUpdateSuccess(String remoteUrl, String filePath);

    void onUpdateFailed(RequestError error);
}
