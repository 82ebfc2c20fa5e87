/*
 * Callback for a lucky-wheel screen when a wheel action request finishes.
 */
package com.brivotec.chat.chatroom.lucky_wheel.action;

import app.mvp.view.MvpView;
import app.error2.RequestError;

public interface LuckyWheelActionMvpView extends MvpView {
    void onComplete(RequestError requestError, boolean isLuckyWheelStart);
}
