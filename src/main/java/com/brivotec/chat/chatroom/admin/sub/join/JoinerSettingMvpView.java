/*
 * Callback contract for a joiner deletion request. isSuccess gives the outcome and error carries
 * the request's error, besides the inherited loading calls.
 */
package com.brivotec.chat.chatroom.admin.sub.join;

import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;

public interface JoinerSettingMvpView extends LoadingMvpView {
    void onDeleteJoinerComplete(RequestError error, boolean isSuccess);
}
