package com.syvano.verify;

/**
 * Callbacks of the older SMS screens and dialogs: the code requests of
 * com.brivotec.user.ui.login.activity.SmsVerifyView, and the code's check.
 */
public interface SmsVerifyView extends com.brivotec.user.ui.login.activity.SmsVerifyView {
    void onVerified();
}
