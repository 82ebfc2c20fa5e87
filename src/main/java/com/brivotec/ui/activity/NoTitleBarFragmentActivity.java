/*
 * Hosts a single fragment built by reflection from the Class in the "fragment_class" intent extra
 * and placed in fragment_container. The status bar is colored from ui_status_bar_color.
 */
package com.brivotec.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivotec.ui.R;

import e.u.ui.statusbar.StatusBarUtils;

public class NoTitleBarFragmentActivity extends BaseAppCompatActivity {

    public Class fragmentClass;

    @Override
    public void initWidgets() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = createFragment();
        // A missing extra, or a class that cannot be instantiated or is no Fragment, yields null
        // and ends creation with this exception.
        if (fragment == null) {
            throw new IllegalArgumentException("fragment create exception !!! ");
        }

        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();

    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_fragment_layout;
    }


    // Instantiates the fragment class passed in the "fragment_class" extra
    public Fragment createFragment() {
        Fragment fragment = null;
        try {
            fragmentClass = (Class)getIntent().getSerializableExtra("fragment_class");
            if (fragmentClass != null) {
                // newInstance needs an accessible no-argument constructor; any throwable from it
                // or from the cast is printed and leaves null.
                fragment = (Fragment) fragmentClass.newInstance();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return fragment;
    }


    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.ui_status_bar_color));
    }
}
