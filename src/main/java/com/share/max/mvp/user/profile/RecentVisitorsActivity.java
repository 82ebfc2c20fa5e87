/*
 * Hosts a RecentVisitorsFragment in a screen with a back button. start logs a recent-visit click
 * before launching, and the back button finishes the activity.
 */
package com.share.max.mvp.user.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.share.max.R;
import com.share.max.base.VideoBaseActivity;
import com.share.max.mvp.user.fragments.RecentVisitorsFragment;

import app.analytics2.AnalyticsEvents;

/**
 * 最近访客
 */

public class RecentVisitorsActivity extends VideoBaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_recent_visitors;
    }

    public static void start(Context context) {
        // The click is logged before the intent is built, so every call to start is counted.
        AnalyticsEvents.logClickRecentVisit();
        Intent starter = new Intent(context, RecentVisitorsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The visitor list itself lives in the fragment; this activity only adds it to the
        // container.
        addFragment(R.id.fragment_container,
                RecentVisitorsFragment.newInstance());
    }
}
