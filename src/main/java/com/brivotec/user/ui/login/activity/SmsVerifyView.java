/*
 * Callbacks a presenter reports to after an SMS code is sent or fails.
 */
package com.brivotec.user.ui.login.activity;

import com.simple.mvp.views.LoadingMvpView;

public interface SmsVerifyView extends LoadingMvpView {
    void onFailed();

    void onSentSmsCode();
}
