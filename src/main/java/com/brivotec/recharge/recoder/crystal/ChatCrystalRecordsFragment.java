/*
 * Hosts two crystal record lists in a ViewPager linked to a TabLayout: one
 * ChatCrystalRecordDetailFragment for type 1 and one for type 2. The pager adapter works on the
 * child fragment manager, so both pages belong to this fragment.
 */
package com.brivotec.recharge.recoder.crystal;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.ui.fragments.BaseFragment;

import app.ui.adapter3.TabPagerAdapter;
import app.ui.TabHelper;

public class ChatCrystalRecordsFragment extends BaseFragment {

    public static ChatCrystalRecordsFragment create() {
        return new ChatCrystalRecordsFragment();
    }

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_chat_recharge_record;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        this.viewPager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tabs);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabPagerAdapter.addFragment(ChatCrystalRecordDetailFragment.newInstance(1));
        tabPagerAdapter.addFragment(ChatCrystalRecordDetailFragment.newInstance(2));

        viewPager.setAdapter(tabPagerAdapter);
        // With two pages, Math.max(1, 2 - 1) gives 1, so the page out of view is kept alive and
        // keeps its loaded list when the user switches tabs.
        viewPager.setOffscreenPageLimit(Math.max(1, tabPagerAdapter.getCount() - 1));
        tabLayout.setupWithViewPager(viewPager);

        // Titles follow the order the pages were added: income for the type 1 page, outcome for
        // the type 2 page.
        String[] tabTitles = new String[] {
                getString(R.string.payment_income),
                getString(R.string.payment_outcome)
        };

        new TabHelper().setupTabs(tabLayout, tabTitles);
    }
}
