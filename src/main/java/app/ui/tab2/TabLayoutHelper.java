/*
 * Replaces each tab's default view with a TabViews custom view that shows the title and carries it
 * as its tag. It then styles the first tab as selected and keeps the style in step with selection
 * through a listener.
 */
package app.ui.tab2;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.wish.R;

public class TabLayoutHelper {
    //设置返回view，替换title
    public void setupTabs(TabLayout tabLayout, String[] titles) {
        if (tabLayout == null || titles == null) {
            return;
        }
        // The tabs must already exist. If one is missing, getTabAt returns null and the exception
        // is printed, which skips the remaining tabs, the first-tab styling and the listener.
        try {
            for (int i = 0; i < titles.length; i++) {
                View customView = TabViews.createTab(tabLayout.getContext(), titles[i]);
                customView.setTag(titles[i]);
                tabLayout.getTabAt(i).setCustomView(customView);
            }
            //默认第一条选中
            TabViews.setTabSelected(tabLayout.getTabAt(0).getCustomView(), true, 14, R.color.color_333333);

            // Both states use size 14 and the same colour, so only the typeface changes between
            // bold and normal.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    TabViews.setTabSelected(view, true, 14, R.color.color_333333);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    TabViews.setTabSelected(view, false, 14, R.color.color_333333);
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
