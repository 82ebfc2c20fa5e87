/*
 * View contract whose single callback delivers a lucky-wheel status request's error and mic-seat
 * result.
 */
package com.brivotec.chat.chatroom.lucky_wheel.status;

import app.mvp.view.MvpView;
import app.error2.RequestError;
import app.chatroom.model.MicSeatInfo;

public interface LuckyWheelStatusMvpView extends MvpView {
    void onComplete(RequestError requestError, MicSeatInfo micSeatInfo);
}
