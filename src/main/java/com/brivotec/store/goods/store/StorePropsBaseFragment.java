/*
 * Base for an inner goods page inside a store tab. It shows a tab strip over a ViewPager whose
 * adapter subclasses supply through bindTabs, either during setup or once tab data arrives. The
 * page category, extra intent data and a tab to preselect are set through chained setters before
 * the view is built. The category also picks the colours and tags the tracking events.
 * selectionTab serves both as the pending preselection and as the last selected tab key, and user
 * tab switches are reported with the previous key as their origin.
 */
package com.brivotec.store.goods.store;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.viewpager.widget.ViewPager;

import app.store.ToolCategory;
import app.store.track.StoreEventTracker;
import com.google.android.material.tabs.TabLayout;
import com.brivotec.store.R;
import com.brivotec.ui.fragments.BaseFragment;
import app.core.ui.context.AppContextHolder;
import goods.tabs.GoodsPagerAdapter;

public abstract class StorePropsBaseFragment extends BaseFragment {
    public LinearLayout container;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public GoodsPagerAdapter adapter;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Defaults to STORE, which gives the coloured background and white text. A null page gives the
     * white background and turns tracking off.
     */
    public ToolCategory goodsPage = ToolCategory.STORE;
    public Bundle intentData;
    /**
     * Empty means nothing to preselect. After a tab is selected, it holds that tab's key, which
     * the next selection reports as its origin.
     */
    public String selectionTab = "";

    @Override
    public int getContentLayout() {
        return R.layout.store_props_fragment;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        container = contentView.findViewById(R.id.bg_layout);
        // goodsPage must be set before this runs for the colour to match the page.
        container.setBackgroundColor(getBackgroundColor());
        tabLayout = contentView.findViewById(R.id.tabs_layout);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        viewPager = contentView.findViewById(R.id.viewpager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    public final void selectPendingTab() {
        if (TextUtils.isEmpty(selectionTab)) {
            return;
        }

        // A non-first index that is found clears the key before the page switch, while index 0
        // keeps it. Because the key is cleared first, an onTabSelected fired by the jump sees it
        // empty and sends no tracking event. With no adapter yet, the pager goes to page 0.
        int idx = adapter != null ? adapter.indexOfType(selectionTab) : 0;
        if (idx != 0) {
            selectionTab = "";
        }

        viewPager.setCurrentItem(idx);
    }

    /**
     * Installs the adapter, gives each tab a TextView that can be made bold, listens for
     * selections and schedules the pending preselection 200 ms later. It needs initWidgets to have
     * found the tab layout and pager first.
     */
    public void bindTabs(final GoodsPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }

            TextView customView = new TextView(getContext());
            tab.setCustomView(customView);
            customView.setTextColor(getTabTextColor());
            customView.setTextSize(AppContextHolder.get().getResources().getInteger(R.integer.store_pager_title_text_size));
            customView.setGravity(Gravity.CENTER);
            customView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            customView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            customView.setText(tab.getText());
            if (i == 0) {
                customView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTypeface(tab, Typeface.DEFAULT_BOLD);
                // The adapter maps the position back to its goods-type key. That key is stored in
                // selectionTab, which selectPendingTab looks up with indexOfType.
                String tabKey = adapter.getGoodsTypeAt(tab.getPosition());

                // Report the switch from the previously selected tab, if any.
                if (!TextUtils.isEmpty(selectionTab)) {
                    trackTabSelection(tabKey, selectionTab);
                }

                // Stored after tracking so the next switch reports this tab as its origin. For
                // example, with selectionTab "a", selecting a tab keyed "b" sends ("b", "a",
                // goodsPage.value) and leaves selectionTab as "b".
                selectionTab = tabKey;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTypeface(tab, Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        handler.postDelayed(this::selectPendingTab, 200);
    }

    /**
     * The event is sent only when a page category is set, and the category's value is passed as
     * the page.
     */
    public final void trackTabSelection(String tabKey, String from) {
        if (goodsPage != null) {
            StoreEventTracker.sendOpenStore(tabKey, from, goodsPage.value);
        }
    }

    public final void updateTabTypeface(TabLayout.Tab tab, Typeface typeface) {
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            ((TextView)customView).setTypeface(typeface);
        }
    }

    public StorePropsBaseFragment setGoodsPage(ToolCategory goodsPage) {
        this.goodsPage = goodsPage;
        return this;
    }

    public StorePropsBaseFragment setIntentData(Bundle intentData) {
        this.intentData = intentData;
        return this;
    }

    public StorePropsBaseFragment setSelectionTab(String selectionTab) {
        this.selectionTab = selectionTab;
        return this;
    }

    @ColorInt
    public int getBackgroundColor() {
        // equals is called on the constant, so a null goodsPage does not throw; it falls to the
        // white branch.
        if (ToolCategory.STORE.equals(goodsPage)) {
            return AppContextHolder.get().getResources().getColor(R.color.color_C943DD);
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Paired with getBackgroundColor: white text on the coloured STORE background, dark text on
     * white everywhere else.
     */
    @ColorInt
    public int getTabTextColor() {
        if (ToolCategory.STORE.equals(goodsPage)) {
            return Color.WHITE;
        } else {
            return AppContextHolder.get().getResources().getColor(R.color.color_333333);
        }
    }

    /**
     * Subclasses name the props key passed to the pager factory and give the title text for this
     * page.
     */
    public abstract String getProps();
    public abstract String getFragmentTitle();
}
