/*
 * View callbacks reporting a login's success with its user or its failure code.
 */
package com.syvano.login.pwd;

import com.brivotec.user.domain.User;

import app.mvp.view.MvpView;

public interface PwdLoginMvpView extends MvpView {

    void onLoginSuccess(User user);

    void onLoginFailed(int errorCode);
}
