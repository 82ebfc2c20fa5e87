/*
 * View contract through which the battle presenter delivers the pk time labels to choose from,
 * besides the inherited loading show and hide.
 */
package com.brivotec.chat.chatroom.battle;

import com.simple.mvp.views.LoadingMvpView;

import app.chatroom.model.TimeLabel;

import java.util.List;

public interface ChatInnerBattleView extends LoadingMvpView {
    void onFetchPkTime(List<TimeLabel> labels);
}
