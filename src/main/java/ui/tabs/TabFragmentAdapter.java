/*
 * Pairs fragments with tab titles in two parallel lists that addFragment fills. Position i maps to
 * the i-th fragment and the i-th title, and the count comes from the fragment list.
 */
package ui.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentTabAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    @Override
    public String getTitle(int index) {
        return titles.get(index);
    }

    /**
     * Appends to both lists together so their indexes stay aligned; no change notification is sent
     * here.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
