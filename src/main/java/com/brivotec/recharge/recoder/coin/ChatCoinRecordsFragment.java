/*
 * Coin tab of the records screen. It holds a nested ViewPager whose sub-tabs are recharge, income
 * and outcome, built by RecordsPagerAdapter. The adapter subclass swaps the first page for the
 * chat recharge list.
 */
package com.brivotec.recharge.recoder.coin;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.ui.fragments.BaseFragment;

import app.recharge.records.RecordsPagerAdapter;
import app.ui.TabHelper;
import e.u.ui.CollectionUtils;

public class ChatCoinRecordsFragment extends BaseFragment {
    public ViewPager vp;
    public TabLayout tabLayout;

    public static ChatCoinRecordsFragment create() {
        return new ChatCoinRecordsFragment();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_chat_recharge_record;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        vp = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        CoinRecordsPagerAdapter adapter = new CoinRecordsPagerAdapter(getChildFragmentManager());
        vp.setAdapter(adapter);
        // With count - 1 pages kept on each side, every page stays alive; for example, 3 pages
        // keep 2. The limit never drops below 1, even for 0 or 1 pages.
        vp.setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
        tabLayout.setupWithViewPager(vp);
        // The names follow the adapter's page order, and index 0 is the swapped-in recharge page.
        String[] names = new String[]{getString(R.string.payment_recharge),
                getString(R.string.payment_income), getString(R.string.payment_outcome)};
        new TabHelper().setupTabs(tabLayout, names);
    }

    // Replaces the first (recharge) page with the chat variant of the records list
    public static class CoinRecordsPagerAdapter extends RecordsPagerAdapter {
        public CoinRecordsPagerAdapter(FragmentManager fm) {
            super(fm);
            // The swap happens only when the base constructor has filled fragments, so an empty
            // list stays empty. Type 0 is passed to the factory.
            if (CollectionUtils.isNotEmpty(fragments)) {
                fragments.remove(0);
                fragments.add(0, ChatRechargeRecordsFragment.Companion.create(0));
            }
        }
    }
}
