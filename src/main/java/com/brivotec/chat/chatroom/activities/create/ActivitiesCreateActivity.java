/*
 * Launches the screen for creating or editing a room activity and hosts the form fragment inside
 * it. The static start overloads build an intent from the current top activity, and initWidgets
 * reads those extras back to construct the fragment.
 */
package com.brivotec.chat.chatroom.activities.create;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatBaseActivity;
import com.brivotec.domain.ChatActivities;

import app.ui.ActivityTracker;

import e.u.ui.statusbar.StatusBarUtils;

public class ActivitiesCreateActivity extends ChatBaseActivity {

    public static void start(String roomId) {
        start(roomId, "", null);
    }

    public static void start(String roomId, @Nullable ChatActivities activities) {
        start(roomId, "", activities);
    }

    public static void start(String roomId, String pos) {
        start(roomId, pos, null);
    }

    /**
     * Does nothing when the tracker reports no top activity, so the caller gets neither a launch
     * nor an error.
     */
    public static void start(String roomId, String pos, @Nullable ChatActivities activities) {
        Activity top = ActivityTracker.getInstance().getTopActivity();
        if (top == null) {
            return;
        }

        Intent intent = new Intent(top, ActivitiesCreateActivity.class);
        if (activities != null) {
            // Only added for edits; the fragment treats an absent activity as a new one.
            intent.putExtra("activity", activities);
        }
        intent.putExtra("room_id", roomId);
        intent.putExtra("pos", pos);
        top.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_living_create_activities;
    }

    @Override
    public void initWidgets() {
        String roomId = this.getIntent().getStringExtra("room_id");
        String pos = this.getIntent().getStringExtra("pos");
        // An empty or missing pos, as from the overloads that pass "", falls back to "event_list",
        // which the fragment later sends with its create analytics event.
        if (TextUtils.isEmpty(pos)) {
            pos = "event_list";
        }
        ActivitiesCreateFragment fragment = ActivitiesCreateFragment.newInstance(pos, roomId, this.getIntent().getParcelableExtra("activity"));
        this.addFragment(R.id.container, fragment);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor2(this, this.getResources().getColor(R.color.color_C943DD));
    }
}
