/*
 * Hosts the list of a room's live activities in a single fragment built from the room id extra. It
 * is started from the current top activity; when a running instance gets a new intent, it asks its
 * existing fragment to refresh instead of building another.
 */
package com.brivotec.chat.chatroom.activities.living;

import android.app.Activity;
import android.content.Intent;

import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatBaseActivity;

import app.ui.ActivityTracker;

public class ActivitiesLivingActivity extends ChatBaseActivity {
    public ActivitiesLivingFragment livingFragment;

    public static void start(String roomId) {
        start(roomId, "");
    }

    /**
     * Does nothing without a top activity. ActivitiesCreateFragment passes the new activity's id
     * here after a successful create; the one-argument overload passes an empty id.
     */
    public static void start(String roomId, String activityId) {
        Activity top = ActivityTracker.getInstance().getTopActivity();
        if (top == null) {
            return;
        }

        Intent intent = new Intent(top, ActivitiesLivingActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("activity_id", activityId);
        top.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_living_create_activities;
    }

    @Override
    public void initWidgets() {

        this.livingFragment = ActivitiesLivingFragment.newInstance(this.getIntent().getStringExtra("room_id"));
        this.addFragment(R.id.container, this.livingFragment);

        this.handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // livingFragment is set in initWidgets, so the refresh is skipped if a new intent arrives
        // before that.
        if (this.livingFragment != null) {
            this.livingFragment.doRefresh();
        }
        this.handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
    }
}
