/*
 * Shared stateless click handler for the join-family prompt: each click logs a family-ranking
 * event tagged "task_add_family", then posts a type-1 StatusInfo with a web page on EventBus.
 */
package com.brivotec.chat.task.center;

import android.view.View;

import app.push.model.StatusInfo;
import app.chat.analytics.EventTracker;

import de.greenrobot.event.EventBus;

public final class JoinFamilyClickListener implements View.OnClickListener {
    public static final JoinFamilyClickListener instance = new JoinFamilyClickListener();

    @Override
    public final void onClick(View view) {
        EventTracker.enterFamilyRankingRecommend("task_add_family");
        // Uses type 1, the same type onClick posts for links starting with "http".
        EventBus.getDefault().post(new StatusInfo(1, "http://app.example/activity/family_rank/index.html"));
    }
}
