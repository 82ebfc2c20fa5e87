package app.main.nav;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brivotec.audio.matching.AudioMatchingFragment;
import com.share.max.R;
import com.share.max.mvp.main.bottomnav.chat.TGChatRoomFragment;
import com.share.max.mvp.main.bottomnav.me.MainMeFragment;
import com.share.max.mvp.main.bottomnav.moment.MainMomentFragment;
import com.share.max.mvp.main.bottomnav.nav.NavigationBar;

import app.chat.model.ShareTarget;
import app.core.AppInstallInfo;
import app.feed.main.PushRouter;
import app.ui.navigation.NavItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen's bottom tabs, in the order PushRouter names them: party, match, home, message
 * and me. A tab's fragment goes into the activity's container the first time the tab is selected (the
 * message tab's at the start);
 * after that tabs are switched by hiding and showing, so each keeps its state.
 */
public class MainTabController implements NavigationBar.TabSelectedListener {
    public static final int TAB_PARTY = 0;
    public static final int TAB_HOME = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_ME = 4;

    public FragmentActivity activity;
    public NavigationBar navigationBar;
    public TGChatRoomFragment partyFragment;
    public AudioMatchingFragment matchFragment;
    public MainMomentFragment momentFragment;
    public MainMessageFragment messageFragment;
    public MainMeFragment meFragment;
    public List<Fragment> fragments = new ArrayList<>();
    public Fragment currentFragment;

    public void attach(FragmentActivity activity, NavigationBar navigationBar) {
        this.activity = activity;
        this.navigationBar = navigationBar;
        partyFragment = new TGChatRoomFragment();
        matchFragment = new AudioMatchingFragment();
        momentFragment = new MainMomentFragment();
        messageFragment = new MainMessageFragment();
        meFragment = new MainMeFragment();
        fragments = Arrays.asList(partyFragment, matchFragment, momentFragment, messageFragment, meFragment);
        // The match tab's messages entry leads to the message tab.
        matchFragment.setJumpPrivateChatViewClickListener(v -> selectIndex(TAB_MESSAGE));

        List<NavItemView> items = new ArrayList<>();
        items.add(buildItem(R.drawable.icon_main_tab_party, R.drawable.icon_main_tab_party_selected, R.string.party));
        items.add(buildItem(R.drawable.icon_main_tab_match, R.drawable.icon_main_tab_match_selected, R.string.main_tab_match));
        items.add(buildItem(R.drawable.icon_main_tab_home, R.drawable.icon_main_tab_home_selected, R.string.main_tab_home));
        items.add(buildItem(R.drawable.icon_main_tab_message, R.drawable.icon_main_tab_message_selected, R.string.main_tab_message));
        items.add(buildItem(R.drawable.icon_main_tab_me, R.drawable.icon_main_tab_me_selected, R.string.main_tab_me));
        navigationBar.setNavigationItems(items);
        navigationBar.setTabSelectedListener(this);
        // The message tab is there, hidden, from the start, so that it keeps the messages that come
        // while another tab is shown.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_tab_container, messageFragment)
                .hide(messageFragment).commitNowAllowingStateLoss();
        showFragment(navigationBar.getSelectIndex());
    }

    public final NavItemView buildItem(int iconRes, int selectedIconRes, int titleRes) {
        return new NavItemView.NavItemBuilder(navigationBar, iconRes)
                .setIconRes(selectedIconRes)
                .setTitleAndColors(titleRes, R.color.color_999999, R.color.color_29cc96)
                .build();
    }

    public final void showFragment(int index) {
        Fragment target = fragments.get(index);
        if (target == currentFragment) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.main_tab_container, target);
        }
        // Run now, so that a call right after a switch finds the tab's views.
        transaction.commitNowAllowingStateLoss();
        currentFragment = target;
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
        if (position == TAB_HOME) {
            momentFragment.reselectCurrentTab();
        }
    }

    @Override
    public void onTabSelected(int position, boolean smoothScroll) {
        showFragment(position);
    }

    public int getNavItemCount() {
        return fragments.size();
    }

    /**
     * Switches to the tab; the one already shown stays as it is (no reselect).
     */
    public void selectIndex(int index) {
        if (navigationBar != null && index >= 0 && index < getNavItemCount() && index != navigationBar.getSelectIndex()) {
            navigationBar.setSelectIndex(index);
        }
    }

    /**
     * The arg picks a page inside the tab: the room list's tab on party, the feed on home.
     */
    public void selectTabWithArg(int index, String arg) {
        selectIndex(index);
        if (TextUtils.isEmpty(arg)) {
            return;
        }
        if (index == TAB_PARTY) {
            partyFragment.switchTab(arg);
        } else if (index == TAB_HOME) {
            momentFragment.selectTabByKey(arg);
        }
    }

    public void selectMeTab() {
        selectIndex(TAB_ME);
    }

    public void openMessageTab(String extra) {
        selectIndex(TAB_MESSAGE);
        messageFragment.openPendingChat();
    }

    /**
     * The system accounts are rows of the message tab, so the tab is shown.
     */
    public void openMessageDetail(Activity activity, String account) {
        selectIndex(TAB_MESSAGE);
    }

    /**
     * The tab that a deferred install link named ("tab", stored with the ad URL), as
     * "name" or "name-page"; used once.
     */
    public void handlePendingTab() {
        String tab = AppInstallInfo.getInstance().getAdTab();
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        AppInstallInfo.getInstance().setAdTab("");
        String[] names = tab.split("-");
        int index = new PushRouter(this).tabIndexOf(names[0]);
        if (index >= 0) {
            selectTabWithArg(index, names.length > 1 ? names[1] : "");
        }
    }

    /**
     * 260 enters a room (the event's room, else the room id in its label), 261 opens the room
     * list's tab that its url names.
     */
    public void onRoomEvent(ShareTarget event) {
        selectIndex(TAB_PARTY);
        if (event.type == 260) {
            partyFragment.enterChatRoom(event.room, event.label, event.extra);
        } else if (event.type == 261) {
            partyFragment.switchTab(event.url);
        }
    }

    public void openAvatarUpload() {
        selectIndex(TAB_ME);
        meFragment.goUploadAvatar();
    }

    public MainMeFragment getAvatarUploader() {
        return meFragment;
    }

    public MainMomentFragment getGuideHost() {
        return momentFragment;
    }

    /**
     * The feed's floating menu closes first; true when back was used up here.
     */
    public boolean handleBackPressed() {
        return currentFragment == momentFragment && momentFragment.dismissCoreMenuIfShowing();
    }

    /**
     * Shows the tips of the feed that asked (trending, follow, nearby, status) on the home tab.
     */
    public void openMoment(String tag) {
        momentFragment.showTabGuide(tag);
    }

    public void refreshMoment() {
        selectIndex(TAB_HOME);
        momentFragment.selectTrendingTab();
    }

    public void openMomentWithFlag(String feedId, boolean showComment) {
        selectIndex(TAB_HOME);
        momentFragment.pushToTrendingTab(feedId, showComment);
    }

    public void openMomentTopic(String topicId) {
        selectIndex(TAB_HOME);
        momentFragment.pushToFollowTab(topicId);
    }

    public void release() {
        if (navigationBar != null) {
            navigationBar.setTabSelectedListener(null);
        }
        currentFragment = null;
        activity = null;
    }
}
