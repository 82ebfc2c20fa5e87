package ui.tabs;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A pager of fragments whose tabs show each page's title.
 */
public abstract class FragmentTabAdapter extends FragmentPagerAdapter {

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract String getTitle(int index);

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }
}
