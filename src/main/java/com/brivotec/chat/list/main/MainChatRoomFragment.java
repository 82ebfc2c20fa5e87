/*
 * Hosts the chat room home screen: three tab pages (following, trending, gaming) in a ViewPager, a
 * "my room" shortcut, and the flow that joins a room. initWidgets wires views, the presenter and
 * EventBus, then builds the pages before the tabs, because the tabs are generated from the pager's
 * adapter. Room joins go out through the presenter and come back through the MainChatRoomMvpView
 * callbacks, with each room's source kept in pendingRoomSources between the two. The shared
 * main-thread handler runs delayed tab selection and reward refreshes, and onDestroyView clears it
 * along with the presenter, the EventBus registration and the task helper.
 */
package com.brivotec.chat.list.main;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.create.CreateChatRoomActivity;
import com.brivotec.chat.list.mvp.MainChatRoomMvpView;
import com.brivotec.chat.task.ChatTaskHelper;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.fragments.BaseFragment;

import app.chat.analytics.EventTracker;
import app.chatroom.dialog2.FollowUserDialog;
import chat.ui.list.ChatHelper;
import chat.ui.list.TabPagerAdapter;
import chat.list.presenter.MainChatRoomPresenter;
import app.tab.appbar.TabViews;
import game.bridge.GameManager;
import game.bridge.LaunchCallback;
import e.u.session.ChatUserHolder;
import app.user.event.IntEvent;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public abstract class MainChatRoomFragment extends BaseFragment implements MainChatRoomMvpView {
    public ImageView myRoomIcon;
    public View placeholderView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public MainChatRoomPresenter presenter;
    public FollowUserDialog ownerDialog;
    /**
     * Maps a room id to the source string given to joinRoom; onFetchRoomInfoSuccess removes the
     * entry so it can report and enter with that source.
     */
    public Map<String, String> pendingRoomSources = new HashMap<>();
    public TabLayout.Tab selectedTab;
    /**
     * While true, updateSelectedTab skips the auto refresh; the initial programmatic tab selection
     * sets it and the tab listener clears it.
     */
    public boolean suppressAutoRefresh = false;
    public ChatTaskHelper taskHelper;
    public ChatTrendingTabFragment trendingFragment;
    public ChatFollowingTabFragment followingFragment;
    public ChatGamingTabFragment gamingFragment;
    /**
     * Makes the first onResume wait 1000 ms before fetching reward counts instead of 200 ms.
     */
    public boolean firstResume = true;
    public Handler handler;

    public MainChatRoomFragment() {
        // Bound to the main looper, so every posted runnable runs on the UI thread and may touch
        // views.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_main_chatroom;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        this.presenter = new MainChatRoomPresenter();
        // The presenter reports back through this fragment's MainChatRoomMvpView callbacks, such
        // as onFetchMyRoom and onFetchRoomInfoSuccess.
        this.presenter.attach(getActivity(), this);
        this.myRoomIcon = (ImageView) findViewById(R.id.chat_ic_my_room);
        this.placeholderView = findViewById(R.id.placeholder_view);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.taskHelper = new ChatTaskHelper();
        this.taskHelper.bind(this.contentView);
        // setupPages must run before setupTabs: setupWithViewPager creates tabs from the adapter,
        // and createTabViews needs those tabs to exist in order to attach its custom views.
        setupPages();
        setupTabs();
        this.myRoomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoom chatRoom = MainChatRoomFragment.this.getFollowingTabRoom();
                // With no room from the following tab, the room is loaded with followAction true,
                // so onFetchMyRoom opens it once it arrives.
                if (chatRoom == null) {
                    MainChatRoomFragment.this.presenter.loadMyRoom(true);
                } else {
                    MainChatRoomFragment.this.openRoom(chatRoom);
                }
            }
        });
    }

    public void setupPages() {
        if (this.viewPager != null) {
            this.pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            // Existing tab fragments are reused if already created, so a rebuilt view gets the
            // same page instances.
            if (this.followingFragment == null) {
                this.followingFragment = new ChatFollowingTabFragment();
            }
            if (this.trendingFragment == null) {
                this.trendingFragment = new ChatTrendingTabFragment();
            }
            if (this.gamingFragment == null) {
                this.gamingFragment = new ChatGamingTabFragment();
            }
            // The order added here fixes positions 0 following, 1 trending, 2 gaming;
            // createTabViews and updateSelectedTab rely on the same indices.
            this.pagerAdapter.addFragment(this.followingFragment);
            this.pagerAdapter.addFragment(this.trendingFragment);
            this.pagerAdapter.addFragment(this.gamingFragment);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setCurrentItem(1);
        }
    }

    public void setSwitchChatTabSource(String switchSource) {
        if (!TextUtils.isEmpty(switchSource)) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending delayed runnables, such as the tab selection or reward fetch, so they
        // don't run against a torn-down view.
        this.handler.removeCallbacksAndMessages(null);
        this.presenter.detach();
        EventBus.getDefault().unregister(this);
        this.taskHelper.unBind();
        ChatHelper.getInstance().reset();
    }

    /**
     * EventBus delivers this on the main thread; only events with eventType 3 trigger a chat user
     * sync.
     */
    public void onEventMainThread(IntEvent intEvent) {
        if (intEvent.eventType == 3) {
            ChatUserHolder.getInstance().syncChatUser();
        }
    }

    @Override
    public void onFetchMyRoom(ChatRoom chatRoom, boolean followAction) {
        if (chatRoom == null) {
            return;
        }
        if (followAction) {
            openRoom(chatRoom);
        }
    }

    public final void openRoom(ChatRoom chatRoom) {
        // A room with an id is entered with the fixed source "home_top"; otherwise the user is
        // sent to create one.
        if (chatRoom.hasRoomId()) {
            ChatRoomActivity.enterRoom(getActivity(), chatRoom, "home_top");
        } else {
            CreateChatRoomActivity.start(getActivity());
        }
    }

    @Override
    public void onFetchRoomInfoSuccess(boolean success, @Nullable ChatRoom chatRoom, @Nullable ChatUser chatUser) {
        if (success) {
            // A successful fetch without a room id does nothing; the pending source entry for that
            // room then stays in the map.
            if (chatRoom != null && chatRoom.hasRoomId()) {
                String source = this.pendingRoomSources.remove(chatRoom.roomId);
                EventTracker.clickChatroom(chatRoom.roomId, source, chatRoom.isBlocked, chatRoom.isPlaying);
                ChatRoomActivity.enterRoom(getActivity(), chatRoom, source);
                return;
            }
            return;
        }
        // On failure the fragment offers to follow the returned user, who may be null;
        // showFollowRoomOwnerDialog checks for that.
        showFollowRoomOwnerDialog(chatUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips both the tab refresh and the reward fetch.
        if (isHidden()) {
            return;
        }
        updateSelectedTab();
        long delay = 200;
        if (this.firstResume) {
            delay = 1000;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainChatRoomFragment.this.taskHelper != null) {
                    MainChatRoomFragment.this.taskHelper.fetchRewardItemCount();
                }
            }
        }, delay);
        this.firstResume = false;
    }

    public final ChatRoom getFollowingTabRoom() {
        ChatFollowingTabFragment chatFollowingTabFragment = this.followingFragment;
        if (chatFollowingTabFragment != null) {
            return chatFollowingTabFragment.getMyChatRoom();
        }
        return null;
    }

    public void setupTabs() {
        if (this.tabLayout != null) {
            // Links the tabs to the pager, so tab count and order follow the adapter.
            this.tabLayout.setupWithViewPager(this.viewPager);
            this.tabLayout.addOnTabSelectedListener(createTabSelectedListener());
            createTabViews();
            // After 80 ms the trending tab (index 1) is selected with auto refresh suppressed.
            // Whether TabLayout reports it as selected or reselected, the listener runs its
            // selection path, which styles the tab and records selectedTab; updateSelectedTab then
            // returns early, and suppressAutoRefresh is cleared afterwards.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainChatRoomFragment.this.suppressAutoRefresh = true;
                    TabLayout.Tab tab = MainChatRoomFragment.this.tabLayout.getTabAt(1);
                    if (tab != null) {
                        tab.select();
                    }
                }
            }, 80);
        }
    }

    @NonNull
    public final TabLayout.OnTabSelectedListener createTabSelectedListener() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting runs the full selection path, so tapping the current tab triggers
                // its auto refresh again.
                onTabSelected(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainChatRoomFragment.this.selectedTab = tab;
                View customView = tab.getCustomView();
                TabViews.setTabStyleAnimated(customView, true, MainChatRoomFragment.this.getTabTextSize(true), R.color.color_29cc96, true);
                // The tag is the localized title set in createTabViews; it is turned into a fixed
                // tracking name before the click is logged.
                if (!(customView == null || customView.getTag() == null || !(customView.getTag() instanceof String))) {
                    EventTracker.clickChatroomSubTabByName(MainChatRoomFragment.this.titleToTag(customView.getTag().toString()));
                }
                MainChatRoomFragment.this.updateSelectedTab();
                MainChatRoomFragment.this.suppressAutoRefresh = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabViews.setTabStyleAnimated(tab.getCustomView(), false, MainChatRoomFragment.this.getTabTextSize(false), R.color.color_333333, true);
            }
        };
    }

    /**
     * Turns a localized tab title back into a language-independent name by comparing it with the
     * current string resources; an empty or unknown title gives "".
     */
    public final String titleToTag(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        String following = AppContextHolder.getContext().getString(R.string.following);
        String trending = AppContextHolder.getContext().getString(R.string.trending);
        String gaming = AppContextHolder.getContext().getString(R.string.gaming);
        if (following.equals(title)) {
            return "following";
        }
        if (trending.equals(title)) {
            return "trending";
        }
        if (gaming.equals(title)) {
            return "gaming";
        }
        return "";
    }

    public final void createTabViews() {
        String[] tabTitles = {AppContextHolder.getContext().getString(R.string.following), AppContextHolder.getContext().getString(R.string.trending), AppContextHolder.getContext().getString(R.string.gaming)};
        // The fixed count of 3 matches the three pages added in setupPages; a tab missing at an
        // index still gets a view built and styled but never attached.
        for (int i = 0; i < 3; i++) {
            String title = tabTitles[i];
            View view = TabViews.createTab(getActivity(), title);
            view.setTag(title);
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(view);
            }
            TabViews.setTabStyle(view, false, getTabTextSize(false), R.color.color_333333);
        }
    }

    public final int getTabTextSize(boolean isSelected) {
        return AppContextHolder.getContext().getResources().getInteger(isSelected ? R.integer.chatroom_home_title_selected_text_size : R.integer.chatroom_home_title_text_size);
    }

    /**
     * The source is stored before any loading, so it is there when onFetchRoomInfoSuccess runs. A
     * verified user loads room info at once; anyone else goes through the game launch first, and
     * the room loads only if the launch succeeds.
     */
    public void joinRoom(final String roomId, String source) {
        this.pendingRoomSources.put(roomId, source);
        if (ChatUserHolder.getInstance().isCurrentVerified()) {
            MainChatRoomPresenter mainChatRoomPresenter = this.presenter;
            if (mainChatRoomPresenter != null) {
                mainChatRoomPresenter.loadRoomInfo(roomId);
                return;
            }
            return;
        }
        GameManager.getInstance().launchGame(getActivity(), new LaunchCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
                if (MainChatRoomFragment.this.presenter != null) {
                    MainChatRoomFragment.this.presenter.loadRoomInfo(roomId);
                }
            }
        }, "enter_chat_room");
    }

    public void updateSelectedTab() {
        TabLayout.Tab tab = this.selectedTab;
        // Positions map to pages as 2 gaming, 1 trending, and any other position to following; a
        // null page fragment means no refresh.
        if (tab != null && !this.suppressAutoRefresh) {
            int position = tab.getPosition();
            if (position != 1) {
                if (position == 2) {
                    ChatGamingTabFragment chatGamingTabFragment = this.gamingFragment;
                    if (chatGamingTabFragment == null) {
                        return;
                    }
                    chatGamingTabFragment.doAutoRefresh();
                } else if (this.followingFragment == null) {
                } else {
                    this.followingFragment.doAutoRefresh();
                }
            } else if (this.trendingFragment != null) {
                this.trendingFragment.doAutoRefresh();
            }
        }
    }

    public void showFollowRoomOwnerDialog(ChatUser user) {
        if (user != null && user.hasId() && getActivity() != null) {
            // The dialog is shown only for a user other than the signed-in one; otherwise a "room
            // closed" toast is shown instead. An already showing dialog is dismissed before it is
            // replaced.
            if (!ChatUserHolder.getInstance().getChatUser().id.equals(user.id) && user.hasId()) {
                Dialog dialog = this.ownerDialog;
                if (dialog != null && dialog.isShowing()) {
                    this.ownerDialog.dismiss();
                }
                this.ownerDialog = new FollowUserDialog(getActivity(), user, null);
                DialogUtils.showDialog(this.ownerDialog);
                return;
            }
            ToastUtils.showLong(getActivity(), R.string.chatroom_has_closed);
        }
    }
}
