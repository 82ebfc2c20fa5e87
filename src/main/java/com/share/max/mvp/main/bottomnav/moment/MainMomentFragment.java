/*
 * Runs the home feed screen: a follow page and a trending page in a ViewPager tied to a TabLayout,
 * plus a floating action menu and a publish-status banner. initWidgets builds the pager and tabs,
 * restores the tab saved in AppConfig, and registers on the EventBus so the onEventMainThread
 * handlers can react to publish, login, player and menu events until onDestroyView unregisters.
 * Every tab change, whether by touch or through the push and select methods, ends in selectTab,
 * which saves the position, logs the click unless suppressTabEvent is set, and tells the chosen
 * page it is showing. A main-looper Handler runs delayed work and is cleared in onDestroy.
 */
package com.share.max.mvp.main.bottomnav.moment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.ui.fragments.BaseFragment;
import com.share.max.R;
import com.share.max.mvp.immerse.ImmerseFeedActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.fragment.FeedsFragment;
import com.share.max.mvp.main.fragment.follow.FollowFeedsFragment;
import com.share.max.mvp.main.presenters.FeedActionPresenter;
import com.share.max.mvp.main.presenters.MainPresenter;
import com.syvano.activity.BaseActivity;

import app.config3.LoginConfig;
import app.model.FeedDraft;
import app.model.StringIntPair;
import app.model.TaggedUser;
import app.userconfig.UserSession;
import app.verify.login.LoginTipsDialog;
import app.analytics2.AnalyticsEvents;
import app.config2.AppConfig;
import app.config2.UserGuideConfig;
import app.chat.model.ShareTarget;
import app.chat.model.ToggleState;
import ui.tabs.TabFragmentAdapter;
import app.feed.main.DoubleClickTip;
import app.feed.fab.FabMenuBuilder;
import e.a0.a.j.m.publish.PublishStatusLayout;
import video.player.core.Mp4PlayerController;
import audio.model.FeedItem;
import app.tab.appbar.TabViews;
import e.u.ui.ActivityUtils;
import e.u.ui.ClickGuard;

public class MainMomentFragment extends BaseFragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;

    public FollowFeedsFragment followFeedsFragment;
    public FeedsFragment feedsFragment;
    public MainPresenter mainPresenter;
    public FabMenuBuilder coreLayoutHelper;
    /**
     * Set when a draft of type 258 arrives and read when type 257 arrives, so the success log
     * carries the elapsed milliseconds.
     */
    public long publishStartTime;
    public PublishStatusLayout publishStatusHelper;
    public Handler handler;
    /**
     * Holds the tab shown before the current selection; the click loggers receive it as the tab
     * the user came from, and only then is it overwritten.
     */
    public String currentTab;
    // set while a tab is selected from code, so that the selection is not logged
    public boolean suppressTabEvent = false;

    /**
     * The presenter is only created here; it is attached to a view later, in initWidgets, and only
     * when the host activity implements MainMvpView.
     */
    public MainMomentFragment() {
        this.mainPresenter = new MainPresenter();
        this.handler  = new Handler(Looper.getMainLooper());
        this.currentTab = "trending";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_main_home;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
        FragmentActivity activity = getActivity();
        // A host that does not implement MainMvpView leaves the presenter unattached.
        if (activity instanceof MainPresenter.MainMvpView) {
            mainPresenter.attachView(getActivity(), (MainPresenter.MainMvpView) activity);
        }
        initTabs();

        // Created again on every initWidgets, because the stub belongs to the current view, and
        // the listener is then set on it.
        this.publishStatusHelper = new PublishStatusLayout((ViewStub) findViewById(R.id.publish_status_stub));
        // While the publish banner is visible the double-click tip is disabled, and it is enabled
        // again when the banner is dismissed.
        this.publishStatusHelper.setListener2(new PublishStatusLayout.StatusListener() {
            public void onShow() {
                DoubleClickTip.getInstance().setEnabled(false);
            }

            public void onDismiss() {
                DoubleClickTip.getInstance().setEnabled(true);
            }
        });

        initCoreLayout();
        // The activity type is checked inside the runnable because after 500 ms the fragment may
        // be detached, and then getActivity is null and the instanceof test fails.
        handler.postDelayed(() -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).fetchCateForStartup();
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mainPresenter.detachView();
        // Drops every pending runnable, including the startup fetch and any suppress reset, so
        // none of them runs after destruction.
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The menu is closed and its views removed while the view still exists; initCoreLayout
        // builds a new menu on the next initWidgets.
        dismissCoreMenuIfShowing();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (this.coreLayoutHelper != null) {
            this.coreLayoutHelper.removeViews();
        }
    }

    /**
     * Only type 262 opens the action menu; any other type is ignored, as is an event that arrives
     * before a menu is built.
     */
    public void onEventMainThread(ShareTarget event) {
        if (event.type == 262) {
            if (this.coreLayoutHelper != null) {
                this.coreLayoutHelper.openMenu();
            }
        }
    }

    /**
     * Count 1 targets tab 0 and count 2 targets tab 3; any other count leaves tab null and nothing
     * changes. When enabled, the badge view is shown with empty text; otherwise it is hidden. The
     * badge is looked up in the custom view set by setTabCustomViews.
     */
    public void onEventMainThread(ToggleState event) {
        TabLayout.Tab tab;
        if (event.count == 1) {
            tab = this.tabLayout.getTabAt(0);
        } else if (event.count != 2) {
            tab = null;
        } else {
            tab = this.tabLayout.getTabAt(3);
        }
        if (tab != null) {
            TextView tv = tab.getCustomView().findViewById(R.id.tv_tab_bang);
            if (event.enabled) {
                tv.setText("");
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Types 258, 257 and 259 drive the banner through publishing, success and failure, and 260
     * only hides the double-click tip. Example: a start at 1000 ms followed by success at 4500 ms
     * logs 3500. After a success, only a premium user whose setup tips are due sees the profile
     * tips dialog.
     */
    public void onEventMainThread(FeedDraft event) {
        switch (event.type) {
            case 257:
                AnalyticsEvents.logPostCompleted(System.currentTimeMillis() - this.publishStartTime);
                this.publishStatusHelper.showPublishSuccess(event);
                if (UserSession.getInstance().getCurrentUser().premium && LoginConfig.getInstance().isSetupTipsDue()) {
                    LoginTipsDialog.showProfileTips(getActivity(), "post");
                    return;
                }
                return;
            case 258:
                this.publishStartTime = System.currentTimeMillis();
                this.publishStatusHelper.showPublishing(event);
                return;
            case 259:
                this.publishStatusHelper.showPublishFailed(event);
                return;
            case 260:
                DoubleClickTip.getInstance().hide();
                return;
            default:
                return;
        }
    }

    /**
     * Progress goes straight to the banner, which must already exist from initWidgets.
     */
    public void onEventMainThread(StringIntPair event) {
        this.publishStatusHelper.updateProgress(event);
    }

    /**
     * Only level 4 acts: each page that exists reloads via refreshAfterLogin, and all other levels
     * are ignored.
     */
    public void onEventMainThread(TaggedUser event) {
        switch (event.level) {
            case 4:
                if (this.followFeedsFragment != null) {
                    this.followFeedsFragment.refreshAfterLogin();
                }
                if (this.feedsFragment != null) {
                    this.feedsFragment.refreshAfterLogin();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The menu is closed for every index, including ones that are otherwise ignored. Index 1 opens
     * the immersive feed unless that activity is already on top, so a second copy is not stacked;
     * 2 resets the video player; 3 likes the feed at its position through a new
     * FeedActionPresenter.
     */
    public void onEventMainThread(FeedItem event) {
        dismissCoreMenuIfShowing();
        switch (event.index) {
            case 1:
                if (!(ActivityUtils.getTopActivity() instanceof ImmerseFeedActivity)) {
                    ImmerseFeedActivity.start(getActivity(), event.feed, "FloatAudio");
                    return;
                }
                return;
            case 2:
                Mp4PlayerController.getInstance().reset();
                return;
            case 3:
                new FeedActionPresenter().doLike(event.feed, event.position);
                return;
            default:
                return;
        }
    }

    /**
     * Hiding stops video by resetting the player; showing the fragment again does not restart it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Mp4PlayerController.getInstance().reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Must run after setupWithViewPager, which recreates the tabs from the adapter titles; the
     * styling calls in selectTab and the tab listener then work on these custom views.
     */
    public final void setTabCustomViews() {
        this.tabLayout.getTabAt(0).setCustomView(TabViews.createTabWithIcon(getActivity(), getString(R.string.follows_feed), 0));
        this.tabLayout.getTabAt(1).setCustomView(TabViews.createTabWithIcon(getActivity(), getString(R.string.trending), 0));
    }

    /**
     * Returns false when no menu has been built; otherwise returns whatever tryCloseMenu reports.
     */
    public boolean dismissCoreMenuIfShowing() {
        if (this.coreLayoutHelper != null) {
            return this.coreLayoutHelper.tryCloseMenu();
        }
        return false;
    }

    /**
     * Returns false when the trending page does not exist; otherwise defers to its remoteGuide.
     */
    public boolean removeGuide() {
        return this.feedsFragment != null && this.feedsFragment.remoteGuide();
    }

    /**
     * The order matters: the pager gets its adapter first, so setupWithViewPager has two titled
     * pages from which to build tabs, and custom views are set before the listener starts styling
     * them.
     */
    public final void initTabs() {
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);

        setupPager(this.viewPager);
        if (this.tabLayout != null) {
            this.tabLayout.setupWithViewPager(this.viewPager);
            setTabCustomViews();
            this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                public void onTabSelected(TabLayout.Tab tab) {
                    DoubleClickTip.getInstance().hide();
                    selectTab(tab);
                }

                // Styles an unselected tab at size 16 in the grey color, the counterpart of the
                // size 18 green style in selectTab.
                public void onTabUnselected(TabLayout.Tab tab) {
                    TabViews.setTabStyleAnimated(tab.getCustomView(), false, 16, R.color.color_333333, true);
                }

                // Tapping the tab that is already selected scrolls its page to the top and logs
                // the tap, without refreshing.
                public void onTabReselected(TabLayout.Tab tab) {
                    handleTabClick(tab, true, false);
                }
            });

            // Example: the saved tab is 1 and tab 0 is selected, so tab 1 is selected with the
            // flag set, and the listener runs selectTab without logging. If the saved tab already
            // equals the selected one, the listener does not fire, so selectTab is called
            // directly.
            int tabPosition = AppConfig.getInstance().getMainTab();
            // A saved position outside the tabs falls back to the tab already selected.
            if (tabPosition < 0 || tabPosition >= tabLayout.getTabCount()) {
                tabPosition = tabLayout.getSelectedTabPosition();
            }
            if (tabPosition >= 0 && tabPosition < tabLayout.getTabCount() && tabPosition != tabLayout.getSelectedTabPosition()) {
                suppressTabEvent = true;
                tabLayout.getTabAt(tabPosition).select();
                resetSuppressAfterDelay();
            } else {
                selectTab(this.tabLayout.getTabAt(tabPosition));
            }
            if (this.tabLayout != null) {
                // Bolds the restored tab at size 18 so it stands out from the start.
                TabViews.setTabBoldAndSize(this.tabLayout.getTabAt(tabPosition).getCustomView(), true, 18);
            }
        }
    }

    /**
     * Example: moving from trending to follow logs a follow click with "trending" as the previous
     * tab, sets currentTab to "follow", refreshes recommended users and calls selectedPage. If the
     * page object is missing, the method returns before selectedPage, but the position is saved
     * and currentTab is updated anyway.
     */
    public final void selectTab(TabLayout.Tab tab) {
        TabViews.setTabStyleAnimated(tab.getCustomView(), true, 18, R.color.color_29cc96, true);
        int position = tab.getPosition();

        AppConfig.getInstance().setMainTab(position);
        FeedsFragment selectedFragment;
        switch (position) {
            case 0:
                if (!suppressTabEvent) {
                    AnalyticsEvents.logClickFollowTab(currentTab);
                }
                this.currentTab = "follow";
                if (this.followFeedsFragment != null) {
                    this.followFeedsFragment.refreshRecUsers();
                    selectedFragment = this.followFeedsFragment;
                    break;
                } else {
                    return;
                }
            case 1:
                if (!suppressTabEvent) {
                    AnalyticsEvents.logClickTrendingTab(currentTab);
                }
                this.currentTab = "trending";
                if (this.feedsFragment != null) {
                    selectedFragment = this.feedsFragment;
                    break;
                } else {
                    return;
                }
            default:
                return;
        }
        selectedFragment.selectedPage();
    }

    /**
     * ClickGuard drops taps that come too fast. z decides logging and z2 decides refreshing, and
     * both are passed on. Enabling all top tips makes later showTabGuide calls return early.
     */
    public final void handleTabClick(TabLayout.Tab tab, boolean z, boolean z2) {
        if (!ClickGuard.isFastClick()) {
            scrollTabToTop(tab, z, z2);
            DoubleClickTip.getInstance().hide();
            UserGuideConfig.getInstance().enableAllTopTips();
        }
    }

    /**
     * Unlike selectTab, the logging here depends only on z and ignores suppressTabEvent.
     */
    public final void scrollTabToTop(TabLayout.Tab tab, boolean z, boolean z2) {
        if (tab.getPosition() == 0 && this.followFeedsFragment != null) {
            this.followFeedsFragment.scrollToTopWhetherRefresh(z2);
            if (z) {
                AnalyticsEvents.logClickFollowTab(currentTab);
            }
        }
        if (tab.getPosition() == 1 && this.feedsFragment != null) {
            this.feedsFragment.scrollToTopWhetherRefresh(z2);
            if (z) {
                AnalyticsEvents.logClickTrendingTab(currentTab);
            }
        }
    }

    /**
     * The tip is anchored to the tab strip and is skipped once handleTabClick has enabled all top
     * tips.
     */
    public void showTabGuide(String tag) {
        if (UserGuideConfig.getInstance().isAllTopTips()) {
            return;
        }
        if (this.tabLayout != null) {
            DoubleClickTip.getInstance().show(this.tabLayout);
        }
    }

    /**
     * No suppression is set, so this selection goes through the listener and is logged.
     */
    public void selectTrendingTab() {
        this.tabLayout.getTabAt(1).select();
    }
    /**
     * An empty feed, or a missing trending page, does nothing. If another tab is showing, the view
     * switches to trending without logging before the feed is handed over, so the feed lands on
     * the visible page.
     */
    public void pushToTrendingTab(String feed, boolean pin) {
        if (!TextUtils.isEmpty(feed)) {
            if (feedsFragment != null) {
                if (this.tabLayout.getSelectedTabPosition() != 1) {
                    suppressTabEvent = true;
                    this.tabLayout.getTabAt(1).select();
                    resetSuppressAfterDelay();
                }
                this.feedsFragment.handFeedPush(feed, pin);
            }
        }
    }

    /**
     * Same flow as pushToTrendingTab for the follow page, except that pin is always false.
     */
    public void pushToFollowTab(String feed) {
        if (!TextUtils.isEmpty(feed)) {
            if (followFeedsFragment != null) {
                if (this.tabLayout.getSelectedTabPosition() != 0) {
                    suppressTabEvent = true;
                    this.tabLayout.getTabAt(0).select();
                    resetSuppressAfterDelay();
                }
                this.followFeedsFragment.handFeedPush(feed, false);
            }
        }
    }

    /**
     * select() runs the tab listener synchronously, so the flag is already set when selectTab
     * reads it. It is cleared 800 ms later on the main looper, unless onDestroy removes the
     * callback first.
     */
    public final void resetSuppressAfterDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                suppressTabEvent = false;
            }
        }, 800);
    }

    /**
     * Scrolls the visible page to the top and refreshes it, without logging.
     */
    public void reselectCurrentTab() {
        if (this.tabLayout != null) {
            this.handleTabClick(this.tabLayout.getTabAt(this.tabLayout.getSelectedTabPosition()), false, true);
        }
    }

    /**
     * "following" maps to page 0 and "trending" to page 1; any other key gives -1 and is ignored.
     * setCurrentItem moves the pager, and the linked TabLayout follows, so the selection is logged
     * like a touch.
     */
    public void selectTabByKey(String type) {
        if (this.viewPager != null) {
            if (this.viewPager.getAdapter() != null) {
                int pageIndex;
                switch (type) {
                    case "following":
                        pageIndex = 0;
                        break;
                    case "trending":
                        pageIndex = 1;
                        break;
                    default:
                        pageIndex = -1;
                        break;
                }
                if (pageIndex >= 0 && pageIndex < this.viewPager.getAdapter().getCount()) {
                    this.viewPager.setCurrentItem(pageIndex);
                }
            }
        }
    }

    /**
     * Removes the previous menu's views before building a new one into main_core, so a view
     * recreated by initWidgets does not keep a stale menu.
     */
    public final void initCoreLayout() {
        if (this.coreLayoutHelper != null) {
            this.coreLayoutHelper.removeViews();
        }
        FabMenuBuilder builder = FabMenuBuilder.create((BaseActivity) getActivity());
        builder.setContainer((RelativeLayout) findViewById(R.id.main_core));
        builder.build();
        this.coreLayoutHelper = builder;
    }

    /**
     * The page fragments are kept across view recreation and reused, while the adapter is rebuilt
     * each time on the child fragment manager. With a limit of 3 and only two pages, both pages
     * stay alive.
     */
    public final void setupPager(ViewPager viewPager) {
        this.pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        if (this.followFeedsFragment == null) {
            this.followFeedsFragment = FollowFeedsFragment.newInstance("follow");
        }
        if (this.feedsFragment == null) {
            this.feedsFragment = FeedsFragment.newInstance("trending");
        }
        this.pagerAdapter.addFragment(this.followFeedsFragment, getString(R.string.follows_feed));
        this.pagerAdapter.addFragment(this.feedsFragment, getString(R.string.trending));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
    }
}
