/*
 * Hosts a two-page pager for one feed item: a comments page and a page of users who liked it.
 * `start` caches the feed through `FeedIntentHelper` and passes only the position and pager
 * position as extras. `initWidgets` reads the cached feed back and finishes when there is none. It
 * then posts `setupViewPager` 150 ms later on the main-thread handler, and that call builds the
 * fragments, links the tabs and installs custom tab views. Back presses and touch events reach the
 * comments fragment only once that delayed setup has run, and `onDestroy` drops any setup still
 * pending.
 */
package com.share.max.mvp.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.base.BaseActionBarActivity;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import app.feed.main.TabSelectionTracker;
import ui.tabs.TabFragmentAdapter;
import app.feed.share.FeedIntentHelper;
import app.core.ui.DisplayUtils;
import app.tab.appbar.TabViews;

public class CommentsTabActivity extends BaseActionBarActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Feed feed;
    public int position;
    public CommentsFragment commentsFragment;
    public GreatRecordFragment greatRecordFragment;
    public TabFragmentAdapter pagerAdapter;
    public String pagerPos;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context, Feed feed, int position, String pagerPos) {
        FeedIntentHelper.cacheFeed(feed);

        Intent intent = new Intent();
        // Without a caller context the application context is used, and Android requires
        // `FLAG_ACTIVITY_NEW_TASK` when an activity is started from a non-activity context.
        if (context == null) {
            context = ShareMaxApp.getInstance();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setClass(context, CommentsTabActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("pagerPos", pagerPos);
        context.startActivity(intent);
    }

    public final void setupViewPager() {
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());

        // Fragments are added in order, so comments is page 0 and likes is page 1; `setupTabs` and
        // the tab listener depend on these indexes.
        this.commentsFragment = CommentsFragment.getInstance(feed, position, pagerPos);
        this.greatRecordFragment = GreatRecordFragment.getInstance(this.feed);
        pagerAdapter.addFragment(this.commentsFragment, getString(R.string.comment));
        pagerAdapter.addFragment(this.greatRecordFragment, getString(R.string.like));

        this.viewPager.setAdapter(pagerAdapter);
        // `setupWithViewPager` creates one tab per adapter page, so it must run before `setupTabs`
        // calls `getTabAt(0)` and `getTabAt(1)`.
        this.tabLayout.setupWithViewPager(viewPager);

        setupTabs();
    }

    public final void setupTabs() {
        // Tab 0 is already selected when the listener is added later, so it gets the selected
        // style (true, 16, green) directly here; tab 1 keeps the default style from
        // `createTabWithIcon`.
        View view0 = TabViews.createTabWithIcon(this, getString(R.string.comment), 0);
        TabViews.setTabStyle(view0, true, 16, R.color.color_29cc96);
        this.tabLayout.getTabAt(0).setCustomView(view0);

        View view1 = TabViews.createTabWithIcon(this, getString(R.string.like), 0);
        this.tabLayout.getTabAt(1).setCustomView(view1);
        tabLayout.addOnTabSelectedListener(new TabSelectionTracker() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                if (tab.getCustomView() != null) {
                    TabViews.setTabStyleAnimated(tab.getCustomView(), true, 16, R.color.color_29cc96, true);
                }

                // Position 1 is the likes page; opening it logs the event and closes any keyboard
                // left open by the comments page.
                if (tab.getPosition() == 1) {
                    AnalyticsEvents.logOpenLike();
                    DisplayUtils.hideSoftInput(CommentsTabActivity.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                if (tab.getCustomView() != null) {
                    TabViews.setTabStyleAnimated(tab.getCustomView(), false, 14, R.color.color_333333, true);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comments_tab;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        this.feed = FeedIntentHelper.getFeedFromIntent(getIntent());
        if (feed == null) {
            finish();
            return;
        }

        // Defaults to 0 when the extra is absent; `pagerPos` may be null.
        this.position = getIntent().getIntExtra("position", 0);
        this.pagerPos = getIntent().getStringExtra("pagerPos");
        this.viewPager = findViewById(R.id.comment_viewpager);
        this.tabLayout = findViewById(R.id.comment_tabs);

        findViewById(R.id.toolbar_left_button).setOnClickListener(view -> finish());
        // Pager and tabs are built shortly after the widgets are set up
        handler.postDelayed(this::setupViewPager, 150);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed only when the comments fragment exists, page 0 is showing and
        // `proxyBackPressed` returns true; in every other case, including before the delayed
        // setup, the default back runs.
        if (!(this.commentsFragment != null && this.viewPager.getCurrentItem() == 0 && this.commentsFragment.proxyBackPressed())) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing callbacks keeps `setupViewPager` from running on a destroyed activity if it
        // closes within the 150 ms delay.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // `commentsFragment` stays null until the delayed setup runs, so early touches are not
        // forwarded.
        if (commentsFragment != null) {
            commentsFragment.proxyTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
