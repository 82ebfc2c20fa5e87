/*
 * Callbacks that carry gift-counter results to a view: counter start, mode options and time
 * options, plus inherited loading hooks.
 */
package com.brivotec.chat.chatroom.giftcounter;

import com.simple.mvp.views.LoadingMvpView;

import app.chatroom.model.OptionItem;
import app.chatroom.model.TimestampItem;

import java.util.List;

public interface GiftCounterMvpView extends LoadingMvpView {

    void onBeginSuccess();

    void onGetGiftCounterMode(List<OptionItem> optionItemList);

    void onGetGiftCounterTime(List<TimestampItem> timestampItemList);
}
