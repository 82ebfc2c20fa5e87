/*
 * Supplies ranking tab pages from a caller-built fragment list, titled for a 24-hour and a 7-day
 * ranking.
 */
package app.talrilix.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivotec.chat.R;

import app.core.ui.context.AppContextHolder;
import app.ui.pager.TabPagerAdapter;

import java.util.List;

public class RankPagerAdapter extends TabPagerAdapter {
    public List<Fragment> fragments;

    public int[] tabTitles = new int[]{
            R.string.rank_tab_title_24_hour,
            R.string.rank_tab_title_7_days
    };

    public RankPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The page count is fixed from the list size at construction, so later changes to the list
        // do not change it.
        super(fm, fragments.size());
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, so position 0 is the 24-hour tab and position 1 the
        // 7-day tab; the list is expected to hold at most two fragments.
        return AppContextHolder.getInstance().getString(tabTitles[position]);
    }

}
