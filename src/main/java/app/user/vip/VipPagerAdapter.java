package app.user.vip;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments that the caller fills, one page per fragment in insertion
 * order.
 */
public class VipPagerAdapter extends FragmentStatePagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();

    public VipPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * The pager is not notified here. Adding a fragment after the pager is attached needs
     * notifyDataSetChanged, as PagerAdapter requires whenever the count changes.
     */
    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    public boolean isEmpty() {
        return this.fragments.isEmpty();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
