/*
 * View contract for registration, adding success and failure callbacks to the loading contract.
 */
package com.syvano.verify;

import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;

public interface RegisterView extends LoadingMvpView {
    void onRegisterSuccess(boolean success);

    void onRegisterFailed(RequestError error);
}
