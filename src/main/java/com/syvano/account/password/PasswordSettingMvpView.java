/*
 * Presenter callbacks reporting whether a password-setting request failed or succeeded.
 */
package com.syvano.account.password;

import app.error2.RequestError;

import app.mvp.view.MvpView;

public interface PasswordSettingMvpView extends MvpView {
    void passwordSettingFailed(RequestError error);
    void passwordSettingSuccess();
}
