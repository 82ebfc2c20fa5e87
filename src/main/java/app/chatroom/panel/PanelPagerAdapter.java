/*
 * Turns a flat item list into a fixed set of pager pages. The items are cut into consecutive
 * slices, one fragment of the given class is created reflectively for each slice and given its
 * items, and the pager then serves those prebuilt fragments by position. All pages are built once,
 * in the constructor.
 */
package app.chatroom.panel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivotec.chat.chatroom.panel.PanelPageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PanelPagerAdapter<D> extends FragmentStatePagerAdapter {

    public final Class<PanelPageFragment> pageClass;
    public final int pageSize;
    public List<Fragment> fragments;

    public PanelPagerAdapter(FragmentManager fm,
                             @NonNull Class<PanelPageFragment> pageClass,
                             List<D> items) {
        this(fm, pageClass, items, 8);
    }

    public PanelPagerAdapter(FragmentManager fm,
                             @NonNull Class<PanelPageFragment> pageClass,
                             List<D> items, int pageSize) {
        super(fm);

        this.fragments = new ArrayList<>();
        this.pageClass = pageClass;
        // A page size below one is raised to one, so the page-count division can never divide by
        // zero.
        this.pageSize = Math.max(1, pageSize);

        // A failure while creating pages is printed and swallowed. Pages added before the failure
        // stay, so the pager may show fewer pages than the items need.
        try {
            this.loadPages(items);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadPages(List<D> items) throws IllegalAccessException, InstantiationException {
        List<List<D>> pagesItems = splitIntoPages(items, this.pageSize);

        for (int i = 0; i < pagesItems.size(); i++) {
            // The page class needs an accessible no-argument constructor, otherwise newInstance
            // throws and no further pages are created.
            PanelPageFragment pageFragment = this.pageClass.newInstance();
            pageFragment.setItems(pagesItems.get(i));
            this.fragments.add(pageFragment);
        }
    }

    public List<List<D>> splitIntoPages(List<D> items, int pageSize) {
        if (items == null) {
            return Collections.emptyList();
        }

        List<List<D>> pages = new ArrayList<>();

        int totalSize = items.size();
        if (totalSize <= 0) {
            return pages;
        }

        // This is ceiling division. For example, 19 items at size 8 give (19 + 7) / 8 = 3 pages;
        // the last end of 24 is clamped to 19, so the pages cover 0-8, 8-16 and 16-19.
        int pageNum = (totalSize + pageSize - 1) / pageSize;
        for (int i = 0; i < pageNum; i++) {
            int start = i * pageSize;
            int end = (i + 1) * pageSize;
            end = end >= totalSize ? totalSize : end;

            pages.add(items.subList(start, end));
        }

        return pages;
    }


    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
