/*
 * Robolectric test of CustomTabLayout bound to a ViewPager with three text pages. The test swaps
 * in a tabViewFactory that records each position it is asked for. It then checks that
 * setupWithViewPager builds one tab per page with the page title as its tag. It also checks that a
 * tab tap moves the pager, that a page change moves the tab selection, and that a second set-up
 * rebuilds all tabs while keeping the pager's current page selected.
 */
package com.brivotec.ui.widgets.tab;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomTabLayoutTest {

    @Test
    public void tabsFollowThePagesOfThePagerAndSwitchThem() {
        Context context = RuntimeEnvironment.getApplication();
        String[] titles = {"Rooms", "Friends", "Me"};
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is enough to match a
                // view to its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(context);
                page.setText(titles[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed from it; the child count checked later depends
                // on this.
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        CustomTabLayout tabs = new CustomTabLayout(context);
        List<Integer> made = new ArrayList<>();
        // The factory is called once per tab, so the recorded positions show how many tab views
        // were built and in what order.
        tabs.tabViewFactory = (layout, position) -> {
            made.add(position);
            return new TextView(context);
        };

        tabs.setupWithViewPager(pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals(Arrays.asList(0, 1, 2), made);
        // The tab tag holds the adapter's page title.
        assertEquals("Friends", tabs.getTabAt(1).getTag());
        assertEquals(0, tabs.getSelectedTabPosition());

        // A tap on the last tab shows its page.
        tabs.getTabAt(2).view.performClick();
        assertEquals(2, pager.getCurrentItem());
        // Without measure and layout the pager's children have no positions, so the loop below
        // could not find the shown page.
        pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 300, 200);
        // The shown page is the child whose left edge equals the pager's scroll offset; at item 2
        // that is the "Me" page.
        TextView shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = (TextView) pager.getChildAt(i);
            }
        }
        assertEquals("Me", shown.getText().toString());
        // The first page is beyond the offscreen limit and was dropped.
        assertEquals(2, pager.getChildCount());

        // Turning the page selects its tab.
        pager.setCurrentItem(1);
        // The tab follows the pager with no tap.
        assertEquals(1, tabs.getSelectedTabPosition());

        // A second set-up builds the tabs from the first page again.
        made.clear();
        // The rebuild starts from position 0 again, yet the selection keeps the pager's current
        // item 1.
        tabs.setupWithViewPager(pager);
        assertEquals(Arrays.asList(0, 1, 2), made);
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
