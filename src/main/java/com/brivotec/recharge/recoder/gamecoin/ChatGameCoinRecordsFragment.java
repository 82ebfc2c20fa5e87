/*
 * Hosts two game-coin record lists in a ViewPager linked to a TabLayout: one
 * ChatGCRecordDetailFragment for type 1 and one for type 2, titled income and outcome. The pager
 * and tabs are looked up as locals, since nothing else here uses them after setup.
 */
package com.brivotec.recharge.recoder.gamecoin;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.ui.fragments.BaseFragment;

import app.ui.adapter3.TabPagerAdapter;
import app.ui.TabHelper;

public class ChatGameCoinRecordsFragment extends BaseFragment {

    public static ChatGameCoinRecordsFragment create() {
        return new ChatGameCoinRecordsFragment();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_chat_recharge_record;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabs);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabPagerAdapter.addFragment(ChatGCRecordDetailFragment.newInstance(1));
        tabPagerAdapter.addFragment(ChatGCRecordDetailFragment.newInstance(2));

        viewPager.setAdapter(tabPagerAdapter);
        // With the two pages, Math.max(1, 2 - 1) is 1, so the page out of view stays alive and
        // keeps its records when the user switches tabs.
        viewPager.setOffscreenPageLimit(Math.max(1, tabPagerAdapter.getCount() - 1));
        tabLayout.setupWithViewPager(viewPager);

        // The titles are listed in the order the pages were added, so income goes with type 1 and
        // outcome with type 2.
        String[] tabTitles = new String[] {
                getString(R.string.payment_income),
                getString(R.string.payment_outcome)
        };
        new TabHelper().setupTabs(tabLayout, tabTitles);
    }
}
