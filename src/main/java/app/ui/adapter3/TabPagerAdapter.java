/*
 * Feeds a view pager from two parallel lists, fragments and titles, matched by index. addFragment
 * fills only fragments, so titles must be added to the public list directly.
 */
package app.ui.adapter3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public TabPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    /**
     * Null fragments are ignored, so they never take up an index.
     */
    public void addFragment(Fragment fragment) {
        if (fragment != null) {
            this.fragments.add(fragment);
        }
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    /**
     * An index outside the fragment list throws from the list lookup.
     */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * Positions past the end of titles get an empty title rather than an exception.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position < titles.size()) {
            return titles.get(position);
        }

        return "";
    }
}
