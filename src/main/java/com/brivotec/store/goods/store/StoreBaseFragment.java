/*
 * Shared base for the top-level store pages. It wires the back button, a scrollable tab strip
 * bound to a ViewPager of goods categories, and a right-hand action that subclasses supply through
 * setupRightAction. Subclasses choose the category with getTabType, which both builds the pager
 * adapter and filters which preview events this page reacts to. A tab to preselect can be set with
 * setTabArguments before the view is built; it is applied 200 ms after setup through the
 * main-thread handler. The goods listener and the pending callbacks set up in initWidgets are
 * released in onDestroyView.
 */
package com.brivotec.store.goods.store;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.store.ToolCategory;
import com.google.android.material.tabs.TabLayout;
import com.brivotec.store.R;
import com.brivotec.ui.fragments.BaseFragment;
import app.core.ui.context.AppContextHolder;
import goods.tabs.StorePropsPagerAdapter;
import store.preview.GoodsListener;
import store.preview.GoodsListenerHub;
import store.preview.PreviewDispatcher;

public abstract class StoreBaseFragment extends BaseFragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public StorePropsPagerAdapter pagerAdapter;

    public ImageView backButton;
    public TextView rightText;
    public ImageView rightIcon;

    /**
     * Key of the tab to jump to after setup. It defaults to "room_tools" and is cleared once a
     * non-first page is found for it.
     */
    public String selectionTab = "room_tools";
    public String tabArgs = "";

    public Handler handler = new Handler(Looper.getMainLooper());

    // Opens the preview only for goods that belong to this page's category.
    public GoodsListener goodsListener = goods -> {
        ToolCategory category = getTabType();
        if (category == null || category.value == null
                || !category.value.equals(goods.tabType)) {
            return;
        }

        PreviewDispatcher.showPreview(getActivity(), goods);
    };

    @Override
    public int getContentLayout() {
        return R.layout.store_base_fragment;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        backButton = contentView.findViewById(R.id.store_btn_back);
        backButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        tabLayout = contentView.findViewById(R.id.store_title_tabs_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = contentView.findViewById(R.id.viewpager);
        rightText = contentView.findViewById(R.id.store_tv_right);
        rightIcon = contentView.findViewById(R.id.store_iv_right);
        // This runs before the pager adapter exists, so an override can rely only on the back
        // button and the right-hand views.
        setupRightAction();

        // tabArgs is read here, so setTabArguments must be called before initWidgets to take
        // effect. selectionTab is read only later, in selectPendingTab.
        pagerAdapter = new StorePropsPagerAdapter(getChildFragmentManager(), getTabType(), tabArgs, getArguments());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets a TextView custom view so updateTabTypeface can switch its typeface. The
        // first tab starts bold to match the pager's initial page.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }

            TextView customView = new TextView(getContext());
            // setCustomView comes before the layout-params edits because a newly created TextView
            // has no layout params until it is attached to the tab.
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
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTypeface(tab, Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Preview events are received only while the view exists; the matching removal is in
        // onDestroyView.
        GoodsListenerHub.getInstance().addListener(goodsListener);
        // Runs on the main looper after 200 ms. A callback still pending when the view is
        // destroyed is removed by onDestroyView, so it never touches a discarded pager.
        handler.postDelayed(this::selectPendingTab, 200);
    }

    public abstract ToolCategory getTabType();

    /**
     * Moves the pager to the page whose key matches selectionTab, using the adapter's index
     * lookup. For example, if indexOfProps returns 1, selectionTab is cleared and page 1 is shown.
     * If it returns 0, the key is kept and page 0 is shown, so a later call would look it up
     * again. With no adapter, the index falls back to 0.
     */
    public final void selectPendingTab() {
        if (TextUtils.isEmpty(selectionTab)) {
            return;
        }

        int idx = pagerAdapter != null ? pagerAdapter.indexOfProps(selectionTab) : 0;
        if (idx != 0) {
            selectionTab = "";
        }

        viewPager.setCurrentItem(idx);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GoodsListenerHub.getInstance().removeListener(goodsListener);
        // Passing null removes every pending callback and message on this handler, including the
        // delayed selectPendingTab.
        handler.removeCallbacksAndMessages(null);
    }

    public final void updateTabTypeface(TabLayout.Tab tab, Typeface typeface) {
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            ((TextView)customView).setTypeface(typeface);
        }
    }

    /**
     * Chained setter that returns this. See initWidgets for when each value is read.
     */
    public StoreBaseFragment setTabArguments(String tabType, String tabArgs) {
        this.selectionTab = tabType;
        this.tabArgs = tabArgs;
        return this;
    }

    public abstract void setupRightAction();

    /**
     * Default dark tab text; subclasses with a coloured background override it.
     */
    public int getTabTextColor() {
        return AppContextHolder.get().getResources().getColor(R.color.color_333333);
    }
}
