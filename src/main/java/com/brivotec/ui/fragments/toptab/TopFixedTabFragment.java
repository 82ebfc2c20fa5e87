package com.brivotec.ui.fragments.toptab;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivotec.ui.R;
import com.brivotec.ui.fragments.BaseFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * A titled screen of pages under a fixed row of tabs: the subclass gives the pages' adapter
 * (createPagerAdapter, or createAdapter), and the tabs follow the pager.
 */
public class TopFixedTabFragment extends BaseFragment {
    public TextView titleView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public int getContentLayout() {
        return R.layout.ui_top_fixed_tab_layout;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(createPagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
    }

    public FragmentPagerAdapter createPagerAdapter() {
        return createAdapter();
    }

    public FragmentPagerAdapter createAdapter() {
        return null;
    }
}
