package com.brivotec.audio.matched.msg;

import app.error2.RequestError;
import app.mvp.view.MvpView;

/** The unread mark of matched chats, told when the last matched message arrived. */
public interface MatchedMsgUnreadMvpView extends MvpView {
    void onFetchLastMsgTimestampComplete(RequestError error, int timestamp);
}
