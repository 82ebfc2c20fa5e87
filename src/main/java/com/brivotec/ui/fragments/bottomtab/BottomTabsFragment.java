/*
 * Hosts child fragments and switches between them with a bottom navigation bar. initWidgets finds
 * the bar, takes the child fragment manager and calls initTabs, which fills the bar from a
 * TabManager and shows the fragment at position 0. Each switch hides the current fragment and adds
 * or shows the target in one transaction, so fragments already visited stay alive while hidden.
 * Reselecting a tab is passed on to the shown fragment if it implements TabSelectionListener.
 */
package com.brivotec.ui.fragments.bottomtab;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.brivotec.ui.R;
import com.brivotec.ui.fragments.BaseFragment;

import app.ui.tabs.TabManager;
import app.ui.tabs.TabSelectionListener;

public class BottomTabsFragment extends BaseFragment implements BottomNavigationBar.OnTabSelectedListener {
    public ViewGroup container;
    public BottomNavigationBar navigationBar;
    public TabManager tabManager;
    public FragmentManager fragmentManager;
    public Fragment currentFragment;


    @Override
    public int getContentLayout() {
        return R.layout.ui_bottom_tab_layout;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        container = findViewById(R.id.main_container);

        // The bar is searched for inside main_container, so the layout must place
        // bottom_nav_layout within it.
        navigationBar = container.findViewById(R.id.bottom_nav_layout);

        fragmentManager = getChildFragmentManager();

        initTabs();
    }

    public TabManager createTabManager() {
        return new TabManager();
    }

    public void initTabs() {
        navigationBar.setMode(1);
        navigationBar.setBackgroundStyle(1);
        navigationBar.setBarBackgroundColor(R.color.ui_color_ffffff);

        // A tabManager assigned before the view is created is kept; otherwise createTabManager,
        // which subclasses can override, supplies one.
        if (tabManager == null) {
            tabManager = createTabManager();
        }

        tabManager.addTabs(navigationBar);

        // Tabs are added before initialise and the listener is attached after it; the first
        // fragment is shown directly rather than through onTabSelected.
        navigationBar.initialise();

        navigationBar.setTabSelectedListener(this);

        this.showFragment(tabManager.getTabFragment(0));
    }

    public final void showFragment(Fragment target) {
        // A null target, or the tab already shown, only logs, so the same fragment is never added
        // twice.
        if (target != null && target != currentFragment) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }

            // The first visit adds the fragment into fragments_container; later visits only show
            // the hidden instance.
            if (!target.isAdded()) {
                fragmentTransaction.add(R.id.fragments_container, target);
            } else {
                fragmentTransaction.show(target);
            }

            fragmentTransaction.commit();
            // Recorded as soon as the transaction is committed, so the next switch hides this
            // fragment.
            currentFragment = target;
        } else {
            Log.e("", "### target = " + target + ", current fragment : " + currentFragment);
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
        if (currentFragment != null && currentFragment instanceof TabSelectionListener) {
            ((TabSelectionListener) currentFragment).onTabSelected();
        }
    }

    @Override
    public void onTabSelected(int position) {
        Fragment target = tabManager.getTabFragment(position);
        showFragment(target);
    }

}
