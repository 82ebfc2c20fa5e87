/*
 * Shows a titled tab screen for managing a room's members, whose pages come from an
 * AdminSettingPagerAdapter built with the room id. The room id and starting index are held both in
 * fields and in the arguments bundle. onCreate restores them from the arguments before the
 * superclass runs, so createAdapter and initWidgets see them even after the system recreates the
 * fragment.
 */
package com.brivotec.chat.chatroom.admin;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivotec.chat.R;
import com.brivotec.ui.fragments.toptab.TopFixedTabFragment;

import chatroom.admin.setting.AdminSettingPagerAdapter;

public class RoleSettingFragment extends TopFixedTabFragment {

    private static final String ARG_ROOM_ID = "room_id";
    private static final String ARG_INDEX = "index";

    public String roomId;
    public int index;

    /**
     * Setting the fields makes them usable at once. The bundle copy is what survives recreation,
     * when only the arguments come back.
     */
    public static Fragment newInstance(String roomId, int index) {
        RoleSettingFragment fragment = new RoleSettingFragment();
        fragment.roomId = roomId;
        fragment.index = index;
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID, roomId);
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString(ARG_ROOM_ID);
            index = args.getInt(ARG_INDEX);
        }
        // The fields are restored first so anything the superclass does during creation sees the
        // saved values.
        super.onCreate(savedInstanceState);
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
            // An out-of-range index, such as -1 or a value equal to the page count, leaves the
            // pager on its default page.
            if (index >= 0 && index < viewPager.getAdapter().getCount()) {
                // Keeps two pages on each side of the current one alive, and the switch to the
                // requested tab is delayed by 200 ms.
                viewPager.setOffscreenPageLimit(2);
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
