/*
 * Replaces each tab of a TabLayout with a custom titled view and keeps the selected tab styled as
 * selected through a listener.
 */
package app.ui;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;

import app.tab.appbar.TabViews;

public class TabHelper {

    public void setupTabs(TabLayout tabHost, String[] titles) {
        if (null == tabHost || null == titles) {
            return;
        }

        try {
            // The layout must already have a tab for every title; a missing tab yields null, and
            // the resulting exception ends setup at that point and is caught below.
            for (int index = 0; index < titles.length; index++) {
                View customView = TabViews.createTab(tabHost.getContext(), titles[index]);
                customView.setTag(titles[index]);

                tabHost.getTabAt(index).setCustomView(customView);
            }

            // Tab 0 is styled as selected up front because the listener only reacts to later
            // selection changes.
            TabViews.setTabStyle(tabHost.getTabAt(0).getCustomView(), true, 14, R.color.color_333333);

            tabHost.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    TabViews.setTabStyle(tab.getCustomView(), true, 14, R.color.color_333333);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TabViews.setTabStyle(tab.getCustomView(), false, 14, R.color.color_333333);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
