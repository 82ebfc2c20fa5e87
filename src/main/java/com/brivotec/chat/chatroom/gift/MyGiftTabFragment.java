/*
 * Shows a user's gift history as two pager tabs: history type 0 (received) and type 1 (sent). It
 * can open on a chosen tab. setCurrentTab stores the wanted index, and createHistoryFragments
 * records how many tabs exist. A runnable posted from initWidgets switches the pager only when
 * currentTab falls inside that count.
 */
package com.brivotec.chat.chatroom.gift;

import android.os.Bundle;

import com.brivotec.chat.R;
import com.brivotec.gift.sdk.history.GiftHistoryFragment;
import com.brivotec.gift.sdk.history.GiftTabFragment;
import com.brivotec.user.domain.User;

import java.util.ArrayList;
import java.util.List;

public class MyGiftTabFragment extends GiftTabFragment {

    public int currentTab;

    /**
     * This stays 0 until createHistoryFragments runs, and while it is 0 the posted switch does
     * nothing.
     */
    private int tabCount;

    public static MyGiftTabFragment create(User user, String title) {
        MyGiftTabFragment fragment = new MyGiftTabFragment();
        fragment.user = user;
        fragment.title = title;
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.gift_tab_layout;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        // The switch is posted instead of run at once, and isAdded stops it if the fragment has
        // been detached by then. Tab 0 is skipped because it is the pager's default item, so with
        // two tabs only currentTab 1 causes a switch.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && currentTab > 0 && currentTab < tabCount) {
                    viewPager.setCurrentItem(currentTab);
                }
            }
        });
    }

    @Override
    public List<GiftHistoryFragment> createHistoryFragments() {
        GiftHistoryFragment receiveTab = GiftHistoryFragment.create(user, 0).setEmptyViewLayout(R.layout.layout_empty_receive_gift);
        GiftHistoryFragment sendTab = GiftHistoryFragment.create(user, 1).setEmptyViewLayout(R.layout.layout_empty_send_gift);
        List<GiftHistoryFragment> tabs = new ArrayList<>();
        tabs.add(receiveTab);
        tabs.add(sendTab);
        tabCount = tabs.size();
        return tabs;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }
}
