/*
 * Robolectric test of BottomTabsFragment hosted in a NoTitleBarFragmentActivity. It reads the tab
 * pages through the fragment's currentFragment field. A click on the third item of the navigation
 * bar must swap the shown page from "Tab1" to "Tab3". The first page must only be hidden, not
 * removed.
 */
package com.brivotec.ui.fragments.bottomtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotec.ui.R;
import com.brivotec.ui.activity.NoTitleBarFragmentActivity;
import com.brivotec.ui.fragments.SimpleFragment;

import app.core.ui.context.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomTabsFragmentTest {

    @Test
    public void tappingATabShowsItsPageAndHidesTheOneBefore() {
        // The screens read the context through AppContextHolder, so it must be set before the
        // activity is built.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoTitleBarFragmentActivity.class)
                .putExtra("fragment_class", BottomTabsFragment.class);
        NoTitleBarFragmentActivity activity = Robolectric.buildActivity(NoTitleBarFragmentActivity.class, intent).setup().get();
        // Idling runs the container's fragment transaction, so findFragmentById sees the tabs
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        BottomTabsFragment tabs = (BottomTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        SimpleFragment first = (SimpleFragment) tabs.currentFragment;
        assertEquals("Tab1", ((TextView) first.findViewById(R.id.title_textview)).getText().toString());

        // The tab items sit in the first child of navigationBar; index 2 below is the third tab.
        ViewGroup bar = (ViewGroup) tabs.navigationBar.getChildAt(0);
        bar.getChildAt(2).performClick();
        // Runs the show and hide transaction the click queued before currentFragment is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();

        SimpleFragment third = (SimpleFragment) tabs.currentFragment;
        assertEquals("Tab3", ((TextView) third.findViewById(R.id.title_textview)).getText().toString());
        // The earlier page stays attached but hidden, so its state survives the switch.
        assertTrue(first.isHidden());
        assertTrue(third.isVisible());
    }
}
