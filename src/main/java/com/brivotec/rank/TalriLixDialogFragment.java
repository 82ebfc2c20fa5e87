/*
 * Hosts the room ranking as a dialog with two tabs, a 24-hour and a one-week RankListFragment,
 * paged by a ViewPager. initWidgets reads the room id and dismisses at once if it is empty.
 * Otherwise it builds the two tab fragments with the room id and their type in their arguments. It
 * then wires the tabs to the pager and records the selected tab's type for tracking and for
 * getRankType. onActivityCreated then stretches the window to full width.
 */
package com.brivotec.rank;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.ui.fragments.BaseDialogFragment;

import app.chat.analytics.EventTracker;
import app.talrilix.adapter.RankPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间排行榜dialog
 */
public class TalriLixDialogFragment extends BaseDialogFragment {
    public ImageView closeButton;
    public TextView titleText;
    public TabLayout tabLayout;
    public View tabDivider;
    public ViewPager viewPager;

    public RankPagerAdapter pagerAdapter;
    public String roomId;
    /**
     * Starts at the 24-hour type, matching the first tab, and changes only when a tab is selected.
     */
    public int rankType = RankListFragment.RANK_TIME_24_HOUR;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_rank_layout;
    }

    public final String getRoomId() {
        Bundle arguments = getArguments();
        // Null when there are no arguments; initWidgets checks with TextUtils.isEmpty, so null and
        // empty both dismiss.
        return arguments == null ? null : arguments.getString(RankListFragment.ROOM_ID_KEY);
    }

    @Override
    public void initWidgets(Bundle args) {
        // Must be read before createPagerAdapter, because newRankFragment copies this field into
        // each tab's arguments.
        roomId = getRoomId();
        if (TextUtils.isEmpty(roomId)) {
            // Dismissing while allowing state loss lets the dialog close even if its state was
            // already saved.
            dismissAllowingStateLoss();
            return;
        }

        titleText = (TextView) findViewById(R.id.rank_title);
        closeButton = (ImageView) findViewById(R.id.rank_close);
        tabLayout = (TabLayout) findViewById(R.id.rank_tabs);
        tabDivider = findViewById(R.id.tab_divide_view);
        viewPager = (ViewPager) findViewById(R.id.rank_viewpager);
        closeButton.setOnClickListener(view -> dismissAllowingStateLoss());
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The count check keeps getItem within the pager's pages; for example, selecting
                // the second tab reads type 2 from that fragment and reports it with the room id.
                if (pagerAdapter != null && pagerAdapter.getCount() > position) {
                    Fragment fragment = pagerAdapter.getItem(position);
                    if (fragment instanceof RankListFragment) {
                        rankType = ((RankListFragment) fragment).getType();
                        EventTracker.clickBillboardInRoom(rankType, roomId);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog's window exists by now; its width fills the parent while its height follows
        // the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.rank_dialog_fragment_theme);
    }

    public final RankPagerAdapter createPagerAdapter() {
        List<Fragment> fragments = new ArrayList<>();
        // The order here sets the tab order, with position 0 for 24 hours and position 1 for one
        // week, which is why rankType starts at the 24-hour value.
        fragments.add(newRankFragment(RankListFragment.RANK_TIME_24_HOUR));
        fragments.add(newRankFragment(RankListFragment.RANK_TIME_ONE_WEEK));
        return new RankPagerAdapter(getChildFragmentManager(), fragments);
    }

    /**
     * Subclasses can override this to supply another RankListFragment; newRankFragment sets the
     * arguments on whatever it returns.
     */
    public RankListFragment createRankListFragment(int type) {
        return new RankListFragment();
    }

    public final RankListFragment newRankFragment(int type) {
        RankListFragment fragment = createRankListFragment(type);
        Bundle arguments = new Bundle();
        // These are the keys RankListFragment reads in getType and getRoomId.
        arguments.putInt(RankListFragment.RANK_TYPE_KEY, type);
        arguments.putString(RankListFragment.ROOM_ID_KEY, roomId);
        fragment.setArguments(arguments);

        return fragment;
    }

    public int getRankType() {
        return rankType;
    }
}
