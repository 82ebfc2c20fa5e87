package com.share.max.mvp.main.bottomnav.message;

import com.simple.mvp.views.LoadingMvpView;
import com.syvano.MessageItem;

import java.util.List;

/**
 * The main message tab as its presenter drives it: the rows it shows now, the loaded system
 * accounts and conversations, and the refreshed conversation list.
 */
public interface MainMessageView extends LoadingMvpView {
    List<MessageItem> getDataList();

    void onFetchAccountList(List<MessageItem> list);

    void onUpdateChatMsgComplete(List<MessageItem> list);
}
