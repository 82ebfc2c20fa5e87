/*
 * Builds the bottom navigation tabs and looks up their fragments by position. addTabs clears the
 * list, then creates three tabs sharing icons and a title string, each producing a SimpleFragment
 * titled Tab1, Tab2 or Tab3 on demand. It adds them to the bar in list order, so bar positions
 * match list indices. getTabFragment returns the cached fragment for a valid index.
 */
package app.ui.tabs;

import androidx.fragment.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.brivotec.ui.R;
import com.brivotec.ui.fragments.SimpleFragment;

import java.util.ArrayList;
import java.util.List;

public class TabManager {

    public  final List<BaseTab> tabs;

    public TabManager() {
        tabs = new ArrayList<>();
    }

    public void addTabs(BottomNavigationBar navigationBar) {
        // Clearing means a repeated call starts from fresh tabs, dropping any fragments the
        // previous tabs had created.
        this.tabs.clear();
        BaseTab tab1 = new BaseTab(R.drawable.ui_default_tab_select_drawable, R.string.ui_tab_name) {
            @Override
            public Fragment createFragment() {
                SimpleFragment fragment = new SimpleFragment();
                fragment.setTitle("Tab1");
                return fragment;
            }
        };
        tab1.setInactiveIconResource(R.drawable.ui_default_tab_drawable);
        tabs.add(tab1);

        BaseTab tab2 = new BaseTab(R.drawable.ui_default_tab_select_drawable, R.string.ui_tab_name) {
            @Override
            public Fragment createFragment() {
                SimpleFragment fragment = new SimpleFragment();
                fragment.setTitle("Tab2");
                return fragment;
            }
        };
        tab2.setInactiveIconResource(R.drawable.ui_default_tab_drawable);
        tabs.add(tab2);

        BaseTab tab3 = new BaseTab(R.drawable.ui_default_tab_select_drawable, R.string.ui_tab_name) {
            @Override
            public Fragment createFragment() {
                SimpleFragment fragment = new SimpleFragment();
                fragment.setTitle("Tab3");
                return fragment;
            }
        };
        tab3.setInactiveIconResource(R.drawable.ui_default_tab_drawable);
        tabs.add(tab3);

        // Added in list order, so position 0 on the bar is tab1.
        for (BaseTab tab : tabs) {
            navigationBar.addItem(tab);
        }
    }

    public Fragment getTabFragment(int position) {
        Fragment fragment = null;
        // An out-of-range position returns null; with three tabs, position 3 or -1 gives null.
        if (position >= 0 && position < tabs.size()) {
            fragment = tabs.get(position).getFragment();
        }
        return fragment;
    }
}
