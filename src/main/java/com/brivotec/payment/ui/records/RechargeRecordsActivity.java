/*
 * Shows the transaction records as three tabs (recharge, income and outcome) in a ViewPager linked
 * to a TabLayout, under a title bar whose back button acts like the system back key.
 */
package com.brivotec.payment.ui.records;

import android.os.Build;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.payment.R;
import com.brivotec.ui.activity.LocalizeAppCompatActivity;

import app.recharge.records.RecordsPagerAdapter;

public class RechargeRecordsActivity extends LocalizeAppCompatActivity {
    public TabLayout tabLayout;
    public TextView titleView;
    public ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    @Override
    public void initWidgets() {
        initTitleBar();
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        // createAdapter is public and non-final, so a subclass can supply a different
        // RecordsPagerAdapter.
        RecordsPagerAdapter pagerAdapter = createAdapter(
                getSupportFragmentManager());
        pagerAdapter.setTitles(new String[]{getString(R.string.payment_recharge), getString(
                R.string.payment_income), getString(R.string.payment_outcome)});
        this.viewPager.setAdapter(pagerAdapter);
        // Keeps every page beside the visible one alive: with the three pages here the limit is 2,
        // and the max keeps it at least 1.
        this.viewPager.setOffscreenPageLimit(Math.max(1, pagerAdapter.getCount() - 1));
        // Runs after setAdapter so the tabs are built from the adapter's pages and titles.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    public RecordsPagerAdapter createAdapter(FragmentManager fm) {
        return new RecordsPagerAdapter(fm);
    }

    @Override
    public void setStatusBar() {
        // The base status bar styling is applied only on API levels above Lollipop, meaning 22 and
        // up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            super.setStatusBar();
        }
    }

    public final void initTitleBar() {
        this.titleView = (TextView) findViewById(R.id.title_textview);
        this.titleView.setText(R.string.payment_recharge_record_title);
        findViewById(R.id.back_button).setOnClickListener(v -> RechargeRecordsActivity.this.onBackPressed());
    }
}
