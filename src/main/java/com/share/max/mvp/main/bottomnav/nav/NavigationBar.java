/*
 * Lays out a row of bottom navigation items sized by weight, and tracks which item is selected.
 * setNavigationItems rebuilds the child views from a list and adds a click listener to each tab
 * except the one marked unclickable. Clicks and setSelectIndex both move the selection and report
 * it through TabSelectedListener. Each click listener reads the shared selectIndex when it fires.
 * setUnClickTab only shapes the built views if it is called before setNavigationItems.
 */
package com.share.max.mvp.main.bottomnav.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.ui.navigation.NavItemView;

import java.util.ArrayList;
import java.util.List;

public class NavigationBar extends LinearLayout {

    public List<NavItemView> navigationItems = new ArrayList<>();

    /**
     * Defaults to the first tab. setNavigationItems reads it to mark the initially selected item,
     * and every click listener reads it at click time.
     */
    public int selectIndex = 0;
    /**
     * -1 matches no index, so by default every tab gets a click listener.
     */
    public int unClickIndex = -1;

    public TabSelectedListener tabSelectedListener;

    public NavigationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
    }

    public NavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
    }

    public NavigationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
    }

    public int getSelectIndex() {
        return this.selectIndex;
    }

    public void setNavigationItems(List<NavItemView> items) {
        // Null or empty input is ignored, and the bar keeps its current children.
        if (items == null || items.size() <= 0) {
            return;
        }

        removeAllViews();
        this.navigationItems.clear();
        this.navigationItems.addAll(items);

        for (int index = 0; index < navigationItems.size(); index++) {
            NavItemView item = navigationItems.get(index);
            item.setSelected(index == selectIndex);
            // This is the only place the unclickable index is checked, so a later setUnClickTab
            // call does not remove an existing listener.
            if (index != unClickIndex) {
                item.getView().setOnClickListener(new TabClickListener(item, index));
            }

            // Zero width plus a weight shares the row by scale. For example, scales 1, 1 and 2
            // give the tabs 25%, 25% and 50% of the width.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = item.getScale();
            addView(item.getView(), params);
        }
    }

    public void setSelectIndex(int selectIndex) {
        // Choosing the current tab again only fires onTabReselected. The visuals are left as they
        // are.
        if (selectIndex == this.selectIndex) {
            TabSelectedListener listener = this.tabSelectedListener;
            if (listener != null) {
                listener.onTabReselected(selectIndex);
            }
            return;
        }

        // Out-of-range indexes are dropped silently. Listener calls are interleaved with the
        // visual change: the old tab is reported and cleared, then the new tab is reported with
        // smoothScroll false and marked.
        if (selectIndex >= 0 && selectIndex < navigationItems.size()) {
            TabSelectedListener listener = this.tabSelectedListener;
            if (listener != null) {
                listener.onTabUnselected(this.selectIndex);
            }
            navigationItems.get(this.selectIndex).setSelected(false);

            if (listener != null) {
                listener.onTabSelected(selectIndex, false);
            }
            navigationItems.get(selectIndex).setSelected(true);
            this.selectIndex = selectIndex;
        }
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setUnClickTab(int position) {
        this.unClickIndex = position;
    }

    public interface TabSelectedListener {
        void onTabUnselected(int position);

        void onTabReselected(int position);

        void onTabSelected(int position, boolean smoothScroll);
    }

    public class TabClickListener implements OnClickListener {
        public NavItemView item;
        public int position;

        public TabClickListener(NavItemView item, int position) {
            this.position = position;
            this.item = item;
        }


        @Override
        public void onClick(View v) {
            if (item != null) {
                item.playSelectAnimation();
            }

            // With no listener set, a click only plays the animation and the selection does not
            // move.
            if (tabSelectedListener == null) {
                return;
            }

            if (this.position == selectIndex) {
                tabSelectedListener.onTabReselected(this.position);
            } else {
                tabSelectedListener.onTabUnselected(selectIndex);
                // toggleSelected flips state, so this relies on the old tab being selected and the
                // new one not. smoothScroll is true here, while programmatic selection passes
                // false.
                navigationItems.get(selectIndex).toggleSelected();

                selectIndex = position;
                navigationItems.get(selectIndex).toggleSelected();
                tabSelectedListener.onTabSelected(this.position, true);
            }
        }
    }


}
