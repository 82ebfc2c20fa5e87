/*
 * Feeds a FragmentPagerAdapter with a fixed page count set at construction. Each position gets a
 * new SimpleFragment whose "title" argument is the generated page title.
 */
package app.ui.pager;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivotec.ui.fragments.SimpleFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public int count;

    public TabPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int i) {
        // The title becomes the fragment argument; for example position 2 yields "Fragment - 2",
        // and a null title would be stored as an empty string.
        CharSequence title = getPageTitle(i);
        SimpleFragment fragment = new SimpleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title != null ? title.toString() : "");

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "Fragment - " + position;
    }
}
