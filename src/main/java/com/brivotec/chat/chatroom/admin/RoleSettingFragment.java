package com.brivotec.chat.chatroom.admin;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivotec.chat.R;
import com.brivotec.ui.fragments.toptab.TopFixedTabFragment;

import chatroom.admin.setting.AdminSettingPagerAdapter;

/**
 * Tabbed pager for a room's roles. It opens on the tab given by index.
 */
public class RoleSettingFragment extends TopFixedTabFragment {

    public String roomId;
    public int index;

    public static Fragment newInstance(String roomId, int index) {
        RoleSettingFragment fragment = new RoleSettingFragment();
        fragment.roomId = roomId;
        fragment.index = index;
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_admin_and_host_setting;
    }

    @Override
    public FragmentPagerAdapter createAdapter() {
        return new AdminSettingPagerAdapter(getChildFragmentManager(), roomId);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        titleView.setText(R.string.room_setting_member_manager);
        if (viewPager != null) {
            // An out-of-range index is ignored and the pager stays on its default page, e.g. index
            // 3 with an adapter count of 3.
            if (index >= 0 && index < viewPager.getAdapter().getCount()) {
                // Keeps two pages on each side of the current one alive, so nearby tabs are not
                // rebuilt while switching.
                viewPager.setOffscreenPageLimit(2);
                // The page switch runs 200 ms after setup instead of immediately.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(index);
                    }
                }, 200);
            }
        }
    }

}
