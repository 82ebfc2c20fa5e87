package com.brivotec.user.ui.login;

import com.brivotec.user.domain.User;

import app.mvp.view.MvpView;

/**
 * The screen (or platform) that a login reports to.
 */
public interface LoginView extends MvpView {
    void showLoading();

    void dimissLoading();

    void onLoginSuccess(User user);

    void onLoginFailed(int errorCode);
}
