/*
 * Runs VipPagerAdapter inside a real ViewPager in a Robolectric activity and checks which of three
 * title fragments are created, attached, resumed and marked visible to the user, first on page 0
 * and then after jumping to page 2. Each step idles the main looper so that the fragment
 * transactions the pager schedules actually run before the assertions.
 */
package app.user.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VipPagerAdapterTest {

    /**
     * Its whole view is one TextView showing the "title" argument, so pages can be told apart by
     * their text; it must be built through page() or getArguments() is null.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getContext());
            view.setText(getArguments().getString("title"));
            return view;
        }
    }

    private static Page page(String title) {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putString("title", title);
        page.setArguments(args);
        return page;
    }

    @Test
    public void thePagerShowsTheAdaptersFragmentsAndOnlyTheCurrentOneIsVisibleToTheUser() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A ViewPager that hosts fragments needs a view id, because the fragment manager attaches
        // pages to their container by id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Page first = page("VIP");
        Page second = page("SVIP");
        Page third = page("Privileges");
        VipPagerAdapter adapter = new VipPagerAdapter(activity.getSupportFragmentManager());
        adapter.addFragment(first);
        adapter.addFragment(second);
        adapter.addFragment(third);
        pager.setAdapter(adapter);
        // Pending fragment transactions only commit once the main looper runs.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertSame(pager, first.getView().getParent());
        assertEquals("VIP", ((TextView) first.getView()).getText().toString());
        // Page 0 is the current item, so it is resumed and carries the visible hint.
        assertTrue(first.isResumed());
        assertTrue(first.getUserVisibleHint());
        assertFalse(second.getUserVisibleHint());
        // Only the current page and its direct neighbours are built, so the third page has no view
        // yet.
        assertNull(third.getView());

        pager.setCurrentItem(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.getUserVisibleHint());
        assertSame(pager, third.getView().getParent());
        assertFalse(second.getUserVisibleHint());
        // Page 0 is now two steps from the current one, so it leaves the window entirely.
        assertNull(first.getView());
        // Not merely detached but no longer added, so the adapter removes fragments that fall out
        // of the window.
        assertFalse(first.isAdded());
    }
}
