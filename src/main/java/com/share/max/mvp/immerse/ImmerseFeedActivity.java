/*
 * Full-screen feed viewer that hosts ImmerseFeedFragment and hands it the intent extras. It opens
 * either with a Feed object, which is cached through FeedIntentHelper and logged by media type, or
 * with only a feed id and a flag to open comments, in which case the fragment fetches the feed.
 * Back presses first try to dismiss the fragment's guide overlay, and destroying the activity
 * tears down the shared MP4 player.
 */
package com.share.max.mvp.immerse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import app.config3.DynamicConfig;
import app.feed.share.FeedIntentHelper;
import video.player.core.Mp4PlayerController;
import e.u.ui.statusbar.StatusBarUtils;

public class ImmerseFeedActivity extends BaseActionBarActivity {

    public ImmerseFeedFragment feedFragment;
    public ViewGroup rootView;

    public static void start(Context context, Feed feed, String pagerPos) {
        if (feed == null || context == null) {
            return;
        }

        // The feed travels through this cache, not the intent; only pagerPos goes into the extras.
        FeedIntentHelper.cacheFeed(feed);
        if (feed.isImage()) {
            AnalyticsEvents.logClickImage(feed, pagerPos);
            AnalyticsEvents.logPlayDetail("image");
        } else if (feed.isVideo()) {
            AnalyticsEvents.logPlayDetail("video");
            AnalyticsEvents.logClickPlayVideo(feed.feedId, feed.seqId, feed.refreshId, pagerPos);
        } else if (feed.isAudio()) {
            AnalyticsEvents.logPlayDetail("audio");
        }
        Intent intent = new Intent(context, ImmerseFeedActivity.class);
        // Read back by ImmerseFeedFragment.newInstance under the same key.
        intent.putExtra("pagerPos", pagerPos);
        context.startActivity(intent);
    }

    public static void start(Context context, String feedId, boolean openComment, String tag) {
        if (context == null) {
            return;
        }
        AnalyticsEvents.logPlayDetail(tag);
        Intent intent = new Intent(context, ImmerseFeedActivity.class);
        Bundle bundle = new Bundle();
        // Keys match ImmerseFeedFragment.FEED_ID and OPEN_COMMENT.
        bundle.putString("feed_id", feedId);
        bundle.putBoolean("open_comment", openComment);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        feedFragment = ImmerseFeedFragment.newInstance(getIntent().getExtras());
        addFragment(R.id.container, feedFragment);
        rootView = findViewById(R.id.root_view);
        // In the dark detail theme the back icon switches to white and the root background to a
        // dark color; backButton must be an ImageView here or the cast throws.
        if (DynamicConfig.getInstance().isDetailPageDark()) {
            ((ImageView)backButton).setImageResource(R.drawable.back_btn_white);
            rootView.setBackgroundColor(getResources().getColor(R.color.color_0f0f11));
        }
    }

    @Override
    public void onBackPressed() {
        if (feedFragment != null) {
            // A dismissed guide consumes the back press and the activity stays open.
            if (feedFragment.removeGuide()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the shared player singleton in this order: reset, leave full screen, destroy.
        Mp4PlayerController.getInstance().reset();
        Mp4PlayerController.getInstance().releaseFullScreen();
        Mp4PlayerController.getInstance().destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_immerse_feed;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor2(this, 0xFF000000);
    }
}
