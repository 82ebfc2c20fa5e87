/*
 * Shows recharge history as three tabs (coin, crystal and game coin), each a fragment in a
 * ViewPager linked to a TabLayout. A remote-config tip text appears at the bottom only when one is
 * configured.
 */
package com.brivotec.recharge.recoder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.recharge.recoder.coin.ChatCoinRecordsFragment;
import com.brivotec.recharge.recoder.crystal.ChatCrystalRecordsFragment;
import com.brivotec.recharge.recoder.gamecoin.ChatGameCoinRecordsFragment;
import com.brivotec.ui.activity.LocalizeAppCompatActivity;

import app.chatroom.config.DynamicChatConfig;
import app.ui.adapter3.TabPagerAdapter;
import app.ui.TabHelper;
import app.core.ui.DisplayUtils;

public class ChatRechargeRecordsActivity extends LocalizeAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_recharge_record;
    }

    @Override
    public void initWidgets() {
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        TabLayout tabLayout = findViewById(R.id.recharge_tab);
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of the fragments here must match the order of tabNames below, because tabs are
        // labelled by position.
        adapter.addFragment(ChatCoinRecordsFragment.create());
        adapter.addFragment(ChatCrystalRecordsFragment.create());
        adapter.addFragment(ChatGameCoinRecordsFragment.create());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, and TabHelper then applies the
        // localized names to those tabs.
        tabLayout.setupWithViewPager(viewPager);
        String[] tabNames = {getString(R.string.coin), getString(R.string.crystal), getString(R.string.game_coins)};
        new TabHelper().setupTabs(tabLayout, tabNames);

        TextView textView = findViewById(R.id.tv_bottom_tips);
        String tips = DynamicChatConfig.getInstance().getPreviousPaymentRecordTips();
        // With empty tips the view keeps its visibility from the layout and gets no padding.
        if (!TextUtils.isEmpty(tips)) {
            textView.setText(tips);
            // Converts 5dp to pixels for the current screen density, then uses that value on all
            // four sides.
            int dp5 = DisplayUtils.dpToPx(5.0F);
            textView.setPadding(dp5, dp5, dp5, dp5);
            textView.setVisibility(View.VISIBLE);
        }
    }

}
