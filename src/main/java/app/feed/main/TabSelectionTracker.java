/*
 * Bolds the custom view of the selected tab and unbolds the one being left; reselecting a tab
 * changes nothing.
 */
package app.feed.main;

import com.google.android.material.tabs.TabLayout;

import app.tab.appbar.TabViews;

public class TabSelectionTracker implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabViews.setTabBold(tab.getCustomView(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabViews.setTabBold(tab.getCustomView(), false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
