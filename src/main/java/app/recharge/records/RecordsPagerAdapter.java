/*
 * Pages three recharge-record fragments, created up front with indices 0, 1 and 2, and labels the
 * tabs from an optional title array. The page count follows the fragment list and not the titles,
 * so setTitles can be called at any time.
 */
package app.recharge.records;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivotec.payment.ui.records.RechargeRecordsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordsPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Built once in the constructor, and getItem hands back these same instances.
     */
    public final List<RechargeRecordsFragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public RecordsPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(RechargeRecordsFragment.newInstance(0));
        fragments.add(RechargeRecordsFragment.newInstance(1));
        fragments.add(RechargeRecordsFragment.newInstance(2));
    }

    public void setTitles(String[] titles) {
        this.titles.clear();
        // Replaces the old titles instead of appending, so a second call never leaves stale
        // titles.
        this.titles.addAll(Arrays.asList(titles));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With only two titles, position 2 falls through to an empty label instead of throwing.
        if (position < titles.size()) {
            return titles.get(position);
        } else {
            return "";
        }
    }
}
