package com.brivotec.chat.chatroom.dialog.lock;

import app.mvp.view.MvpView;

/**
 * What the passcode presenter tells its dialog: loading while a request runs, then the outcome of
 * setting a passcode, or the passcode that the room accepted (empty when refused).
 */
public interface RoomPasscodeView extends MvpView {
    void showLoading();

    void dimissLoading();

    void onSetupPwd(boolean result);

    void onVerifyPwd(String verifyPwd);
}
