/*
 * Bottom navigation item with fixed active and inactive colors set in its constructor. It builds
 * its fragment through createFragment on the first getFragment call and then returns that same
 * instance.
 */
package app.ui.tabs;

import androidx.fragment.app.Fragment;

import com.brivotec.ui.R;

import com.ashokvarma.bottomnavigation.BottomNavigationItem;

public abstract class BaseTab extends BottomNavigationItem {
    public Fragment fragment;

    public abstract Fragment createFragment();

    public BaseTab(int iconResId, int titleResId) {
        super(iconResId, titleResId);
        setActiveColorResource(R.color.ui_color_408EF5);
        setInActiveColorResource(R.color.ui_color_666666);
    }

    // created lazily on first access
    public Fragment getFragment() {
        if (null == fragment) {
            fragment = createFragment();
        }

        return fragment;
    }
}
