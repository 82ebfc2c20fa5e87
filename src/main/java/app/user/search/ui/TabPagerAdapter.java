/*
 * Pager adapter backed by parallel lists, where page i shows fragments[i] with titles[i] as its
 * tab label.
 */
package app.user.search.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

public class TabPagerAdapter extends app.ui.pager.TabPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public TabPagerAdapter(FragmentManager manager, List<Fragment> fragments, String[] titles) {
        // The page count comes from the fragment list, so titles needs at least as many entries or
        // getPageTitle throws IndexOutOfBoundsException.
        super(manager, fragments.size());
        this.fragments = fragments;
        this.titles = Arrays.asList(titles);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
