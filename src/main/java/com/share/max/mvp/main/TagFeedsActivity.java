/*
 * Shows the feeds for one tag in a tabbed pager of up to three fragments: a trending feed, a new
 * feed and a ranking page that appears only for ranking tags. The tag and optional category arrive
 * as intent extras set by start; failing that, the tag is built from a push item, and with no tag
 * the screen closes. initWidgets fills position-keyed class and title maps with defaults and lets
 * the remote tab-index config reorder them. It then builds the adapter and tab views from those
 * maps, skipping the ranking entry for non-ranking tags. For a few category keys, users not yet
 * flagged as adults get a dialog, and accepting it saves the flag and tells feed fragments to
 * reload.
 */
package com.share.max.mvp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.push.domain.PushItem;
import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;
import com.share.max.mvp.main.fragment.RankFragment;
import com.share.max.mvp.main.fragment.TagFeedsFragment;
import com.share.max.mvp.user.profile.presenter.EditUserProfilePresenter;
import com.syvano.CateTag;
import com.syvano.FeedCategory;
import com.syvano.RecentVisitor;
import com.syvano.TGUser;

import app.chat.model.VideoHolder;
import app.analytics2.AnalyticsEvents;
import ui.tabs.TabFragmentAdapter;
import app.logout.dialog.LogoutDialog;
import app.feed.fab.FabMenuBuilder;
import video.player.core.Mp4PlayerController;
import app.callback2.QuitListener;
import app.config3.DynamicConfig;
import app.model.TaggedUser;
import app.userconfig.UserSession;
import login.ui.LoginPresenter;
import app.error2.RequestError;
import app.tab.appbar.TabViews;
import e.u.ui.ActivityUtils;
import e.u.ui.ClickGuard;
import app.util2.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TagFeedsActivity extends BaseActionBarActivity {

    public static final String TAG = TagFeedsActivity.class.getSimpleName();

    /**
     * Category is present only when start was called with a tag whose withCategory is set; it
     * drives the adult check and the post button.
     */
    public FeedCategory category;
    public CateTag tag;
    public TextView titleView;
    public FabMenuBuilder postBtn;

    /**
     * Category keys compared exactly by isAdultCategoryId; a match puts the feeds behind the
     * user's eighteen flag.
     */
    public final static String[] SPECIAL_IDS = {"5ae43c4c99f58a169c752e99", "5ae43c4c99f58a169c752e48", "5ae43c4d99f58a169c752f26"};

    /**
     * Both maps are keyed by tab position. initFragmentClasses writes defaults and configTabIndex
     * may overwrite keys, so if two config entries name the same index, the later one wins that
     * key.
     */
    public Map<Integer, String> tabTitles = new HashMap<>();
    public Map<Integer, Class> tabFragments = new HashMap<>();
    public TabFragmentAdapter pagerAdapter;

    /**
     * Attached with callbacks in updateAdultConsent and detached in onDestroy.
     */
    public EditUserProfilePresenter presenter5 = new EditUserProfilePresenter();

    public static void start(Context context, @Nullable FeedCategory category, CateTag tag) {
        Intent inte = new Intent(context, TagFeedsActivity.class);
        // Without withCategory no category extra is added, so initWidgets reads null and
        // isAdultCategoryId returns false.
        if (tag.withCategory) {
            inte.putExtra("category", category);
        }
        inte.putExtra("tag", tag);
        context.startActivity(inte);
    }

    public final boolean isRankPosition(int tabPosition) {
        // True only for a ranking tag whose position equals the configured rank index;
        // getRankTabIndex returns -1 for non-ranking tags anyway.
        return tag.isRanking && tabPosition == getRankTabIndex();
    }

    public final Fragment createFragment(Class clazz) {
        Fragment fragment = null;
        try {
            // Reflection needs a public no-arg constructor; any failure, including a bad cast,
            // lands in the catch and yields null, which addFragmentsToAdapter skips.
            fragment = (Fragment) clazz.newInstance();
            if (fragment instanceof TagFeedsFragment) {
                TagFeedsFragment f = (TagFeedsFragment) fragment;
                // TagFeedsFragment instances go through newInstance with both category and tag;
                // every other class gets only the tag under "bundle_tag_key".
                fragment = TagFeedsFragment.newInstance(category, tag, f);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_tag_key", tag);
                fragment.setArguments(bundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }

        return fragment;
    }

    public final void initFragmentClasses() {
        tabFragments.put(0, TagFeedsFragment.class);
        tabFragments.put(1, NewTagFeedsFragment.class);
        tabFragments.put(2, RankFragment.class);

        tabTitles.put(0, getString(R.string.trending));
        tabTitles.put(1, getString(R.string.tag_new_hint));
        tabTitles.put(2, getString(R.string.top_star));
    }

    public final void addFragmentsToAdapter(CateTag tag, TabFragmentAdapter pagerAdapter) {
        // Reads keys 0 to size-1, so positions are expected to run contiguously from 0. Skipping
        // the rank class moves later fragments down one adapter position; with the default order,
        // a non-ranking tag gets two pages.
        for (int i = 0; i < tabFragments.size(); i++) {
            Class clazz = tabFragments.get(i);
            try {
                if (!tag.isRanking
                        && clazz.getName().equalsIgnoreCase(RankFragment.class.getName())) {
                    continue;
                }
                Fragment fragment = createFragment(clazz);
                if (fragment != null) {
                    pagerAdapter.addFragment(fragment, tabTitles.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setupTabViews(CateTag tag, TabLayout tabLayout) {
        String rankTitle = getString(R.string.top_star);
        int tabIndex = 0;
        // tabIndex counts only kept titles, so each custom view lands on the tab at the same
        // compacted position as its fragment in addFragmentsToAdapter; the rank entry is
        // recognised here by its top_star title, not its class.
        for (int i = 0; i < tabTitles.size(); i++) {
            String title = tabTitles.get(i);

            if (!tag.isRanking && title.equalsIgnoreCase(rankTitle)) {
                continue;
            }

            View tabView = TabViews.createTabWithIcon(this, title, 0);
            // Relies on setupWithViewPager having already created one tab per adapter page.
            tabLayout.getTabAt(tabIndex).setCustomView(tabView);
            // The selection listener is added only after this runs, so the initially selected
            // first tab is bolded here by hand.
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (tabIndex == 0 && firstTab != null) {
                TabViews.setTabBold(firstTab.getCustomView(), true);
            }
            tabIndex++;
        }
    }

    /**
     * Reads only the "rank" key of the config. With no config it returns -1 even though
     * RankFragment sits at 2 by default, so isRankPosition and the selected jump then never fire.
     */
    public final int getRankTabIndex() {
        String indexConfigStr = DynamicConfig.getInstance().getTagTabIndex();
        if (!tag.isRanking || TextUtils.isEmpty(indexConfigStr)) {
            return -1;
        }

        try {
            JSONObject json = new JSONObject(indexConfigStr);
            // optInt falls back to -1 when "rank" is missing or not numeric.
            int rankIndex = json.optInt("rank", -1);
            return rankIndex;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public final void parsePushItemTag() {

        // Used only when no tag extra came in; if either name or id is empty, tag stays null and
        // initWidgets finishes the activity.
        PushItem pushItem = getIntent().getParcelableExtra("key_push_item");

        String tagName = pushItem == null ? "" : pushItem.tagName;
        String tagId = pushItem == null ? "" : pushItem.tagId;
        if (!TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tagId)) {
            tag = new CateTag(tagName, tagId);
            // Push-opened tags are treated as ranking and selected, so setupViewPager builds the
            // rank tab and jumps to it.
            tag.isRanking = true;
            tag.selected = true;
        }
    }

    public final void setupViewPager(CateTag tag) {
        findViewById(R.id.toolbar_divider).setVisibility(View.GONE);

        FrameLayout rootView = findViewById(R.id.fragment_layout);
        LayoutInflater.from(this).inflate(R.layout.layout_tag_feed_with_tab, rootView);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tag_feed_tab);
        ViewPager viewPager = findViewById(R.id.tag_feed_vp);
        // With at most three pages, a limit of 2 keeps every page alive whichever tab is current.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        // Uses the field rather than the parameter; initWidgets passes the same object.
        addFragmentsToAdapter(this.tag, pagerAdapter);
        viewPager.setAdapter(pagerAdapter);

        // Creates tabs from the adapter's titles; setupTabViews must come after it to replace
        // their views.
        tabLayout.setupWithViewPager(viewPager);
        setupTabViews(tag, tabLayout);

        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Logs only for the rank slot, which exists only when tag.isRanking and a
                // configured rank index are both present.
                if (-1 != position && isRankPosition(position)) {
                    AnalyticsEvents.logClickTopUser();
                }

                TabViews.setTabBold(tab.getCustomView(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabViews.setTabBold(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // ClickGuard drops rapid repeats; which fragment sits at 0 or 1 depends on the
                // config, so the instanceof check filters out any other page.
                if (!ClickGuard.isFastClick() && (position == 0 || position == 1)) {
                    Fragment item = pagerAdapter.getItem(position);
                    if (item instanceof TagFeedsFragment) {
                        ((TagFeedsFragment) item).scrollToTopAndRefresh();
                    }
                }
            }
        });

        // Tags opened from a push set selected, so the pager jumps to the configured rank slot
        // when there is one.
        if (tag != null && tag.selected) {
            int rankIndex = getRankTabIndex();
            if (rankIndex != -1) {
                viewPager.setCurrentItem(rankIndex);
            }
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        category = getIntent().getParcelableExtra("category");
        tag = getIntent().getParcelableExtra("tag");

        // Try to get tag from push item.
        if (tag == null) {
            // Reached only when the tag extra is missing.
            parsePushItemTag();
        }

        if (tag == null) {
            finish();
            return;
        }

        // initFragmentClasses must run before configTabIndex so config entries overwrite the
        // defaults, and both before setupViewPager, which reads the maps.
        initFragmentClasses();
        configTabIndex();
        setupViewPager(tag);

        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(tag.name);

        findViewById(R.id.toolbar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.toolbar_right_button).setVisibility(View.GONE);

        // Runs after category is read above, since the check keys on category.key.
        checkAdultDialog();
    }

    public void configTabIndex() {
        String[] configNames = {"hot", "new", "rank"};
        int[] defaultIndexes = {0, 1, 2};
        Class[] defaultFragments = {TagFeedsFragment.class, NewTagFeedsFragment.class, RankFragment.class};
        String[] titles = {getString(R.string.trending),
                getString(R.string.tag_new_hint),
                getString(R.string.top_star)};

        String json = DynamicConfig.getInstance().getTagTabIndex();
        // With no config the defaults from initFragmentClasses stay as they are.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            for (int i = 0; i < 3; i++) {
                // Example: config {"hot":2,"rank":0} gives hot→2, new falls back to 1, rank→0, so
                // positions hold RankFragment, NewTagFeedsFragment, TagFeedsFragment.
                int index = jsonObject.optInt(configNames[i], defaultIndexes[i]);
                tabFragments.put(index, defaultFragments[i]);
                tabTitles.put(index, titles[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void refreshOpen18Result() {
        // The event is posted before the adapter check, so subscribers hear it even if the pager
        // was never built.
        EventBus.getDefault().post(new TaggedUser(5));
        TabFragmentAdapter adapter = pagerAdapter;
        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = adapter.getItem(i);
            if (fragment instanceof TagFeedsFragment) {
                ((TagFeedsFragment) fragment).onOpen18Result();
            }
        }
    }

    public final void updateAdultConsent() {

        presenter5.attach(this, new SimpleEditUserView() {
            @Override
            public void onFailed(RequestError error) {
                LoginPresenter.handleLoginResult(R.string.bad_user_name_tips, error);
            }

            @Override
            public void onUpdated() {
                refreshOpen18Result();
            }
        });

        // The eighteen flag is set on the result of clone() rather than the session user;
        // fragments are refreshed only when onUpdated reports the save.
        TGUser user = UserSession.getInstance().getCurrentUser().clone();
        user.eighteen = true;
        presenter5.saveUser(user);
    }

    public final void checkAdultDialog() {
        // The dialog appears only for an adult-gated category and a user whose eighteen flag is
        // not yet set.
        if (!isAdultCategoryId()) {
            return;
        }

        TGUser user = UserSession.getInstance().getCurrentUser();
        if (user.eighteen) {
            return;
        }

        final LogoutDialog dialog = new LogoutDialog(this);
        dialog.setTitleText(getString(R.string.above_18));
        // Cancel does nothing, so canFetchFeed keeps returning false for this category until the
        // user confirms.
        dialog.setCallback(new QuitListener() {
            @Override
            public void onConfirm() {
                updateAdultConsent();
            }

            @Override
            public void onCancel() {

            }
        });
        DialogUtils.showDialog(dialog);
    }

    public boolean isAdultCategoryId() {
        // A null category becomes an empty id, which never matches.
        String id = this.category == null ? "" : this.category.key;

        for (String cid : SPECIAL_IDS) {
            if (!TextUtils.isEmpty(id) && id.equals(cid)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tag_feed_activity;
    }

    public boolean canFetchFeed() {
        // Fetching is blocked only for adult-gated categories while the current user lacks the
        // eighteen flag; every other case allows it.
        if (isAdultCategoryId()) {
            TGUser user = UserSession.getInstance().getCurrentUser();
            return user.eighteen;
        }

        return true;
    }

    public void setTagTitle(String tagName) {
        // Fills the title only when it is still empty, so the tag name set in initWidgets takes
        // precedence.
        if (titleView != null && TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(tagName);
        }
    }

    public void setupPostBtn() {

        // Removes the previous builder's views before building a new one, so repeated calls leave
        // a single set in main_core.
        if (postBtn != null) {
            postBtn.removeViews();
        }

        FabMenuBuilder postBtn = FabMenuBuilder.createWithCategory(this, category);
        postBtn.setContainer((RelativeLayout) findViewById(R.id.main_core));
        postBtn.build();
        this.postBtn = postBtn;
    }

    public boolean closePostDialog() {
        // True only when a builder exists and its tryCloseMenu reports closing the menu.
        return postBtn != null && postBtn.tryCloseMenu();
    }

    @Override
    public void onBackPressed() {

        // While a player is ready, back pauses it and consumes the press instead of leaving.
        boolean isPlayerReady = Mp4PlayerController.getInstance().isPlayerReady();
        if (isPlayerReady) {
            Mp4PlayerController.getInstance().pause();
            return;
        }

        // If this is the last activity, MainActivity is started before this one finishes, so back
        // lands on the main screen.
        if (ActivityUtils.isLastActivity()) {
            MainActivity.start(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter attached in updateAdultConsent, then closes any open post menu
        // and removes its views.
        presenter5.detach();
        closePostDialog();
        if (postBtn != null) {
            postBtn.removeViews();
        }
    }

    /**
     * greenrobot EventBus calls this by method name on the main thread; it hands the player's seek
     * bar to the swipe-back layout as its edge view.
     */
    public void onEventMainThread(VideoHolder vh) {
        if (baseHelper != null && vh.playerView != null) {
            baseHelper.getSwipeBackLayout().setEdgeView(vh.playerView.findViewById(R.id.seek_bar));
        }
    }

    /**
     * Empty implementations of every EditUserView callback, so updateAdultConsent overrides only
     * onFailed and onUpdated.
     */
    public static class SimpleEditUserView implements EditUserProfilePresenter.EditUserView {
        // EditUserView.
        @Override
        public void onUpdated() {

        }

        @Override
        public void onFetchUserProfile(TGUser user) {
        }

        @Override
        public void onUpdateSuccess(String name, String avatar) {

        }

        @Override
        public void onFailed(RequestError error) {
        }

        @Override
        public void onUpdateFailed(RequestError error) {
        }

        @Override
        public void onFetchFeedCount(int count) {

        }

        @Override
        public void onFetchRecentVisitor(RecentVisitor recentVisitor) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void dimissLoading() {
        }
    }

    // No-op listener so callers only override the callbacks they need.
    public static class SimpleTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
}
