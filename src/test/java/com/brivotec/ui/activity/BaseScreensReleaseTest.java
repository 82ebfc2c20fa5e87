/*
 * Robolectric tests that open container screens, which take the fragment to host from the
 * "fragment_class" intent extra, and check how the screen and its page end up once closed. The
 * first test hosts a page that registers on the default EventBus in initWidgets. It counts one
 * String post while the screen is open, then drives the activity through pause, stop and destroy.
 * After that it checks that a further post reaches nothing, that the page is no longer registered
 * and that the activity has left ActivityUtils.activities. The second test checks that the
 * title-bar host shows the fragment's title and that its back button finishes the screen.
 */
package com.brivotec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.brivotec.ui.R;
import com.brivotec.ui.fragments.SimpleFragment;

import app.core.ui.context.AppContextHolder;
import de.greenrobot.event.EventBus;
import e.u.ui.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensReleaseTest {

    /** A tab page that subscribes while its view stands, as the app's list pages do. */
    public static class BusPage extends SimpleFragment {
        /**
         * Counts the String posts delivered to this page; the test reads it directly to tell
         * whether the page still hears the bus.
         */
        public int events;

        @Override
        public void initWidgets(Bundle savedInstanceState) {
            super.initWidgets(savedInstanceState);
            // This class never unregisters, so the later isRegistered check only passes if the
            // hosting code takes the page off the bus when it closes.
            EventBus.getDefault().register(this);
        }

        /**
         * Under the greenrobot EventBus naming convention, this method receives every posted
         * String on the main thread.
         */
        public void onEventMainThread(String event) {
            events++;
        }
    }

    @Test
    public void closedScreenAndItsPageLeaveTheBusAndTheScreenStack() {
        // the application's start hands its context over; the screens read the chosen language through it
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoTitleBarFragmentActivity.class)
                .putExtra("fragment_class", BusPage.class);
        ActivityController<NoTitleBarFragmentActivity> controller =
                Robolectric.buildActivity(NoTitleBarFragmentActivity.class, intent).setup();
        // Runs the fragment transactions and main-thread posts that setup queued, so the fragment
        // lookup below finds the page.
        shadowOf(Looper.getMainLooper()).idle();
        NoTitleBarFragmentActivity activity = controller.get();
        // Puts the screen on the ActivityUtils stack, so the final assertion shows that closing
        // the screen removes it again.
        ActivityUtils.register(activity);

        BusPage page = (BusPage) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TextView title = activity.findViewById(R.id.title_textview);
        assertTrue(title.getText().toString().startsWith("Fragment - "));
        EventBus.getDefault().post("while open");
        // The test runs on the main looper's thread, so the main-thread handler runs inside post
        // and the count is already 1 without idling.
        assertEquals(1, page.events);

        controller.pause().stop().destroy();
        // Lets any teardown that was posted to the main looper during destroy finish before the
        // bus is probed.
        shadowOf(Looper.getMainLooper()).idle();

        EventBus.getDefault().post("after close");
        // The count stays at 1, so the second post reached no subscriber.
        assertEquals(1, page.events);
        assertFalse(EventBus.getDefault().isRegistered(page));
        assertFalse(ActivityUtils.activities.contains(activity));
    }

    @Test
    public void titleBarHostShowsTheFragmentBelowItsBarAndBackClosesIt() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleBarFragmentActivity.class)
                .putExtra("fragment_class", SimpleFragment.class);
        TitleBarFragmentActivity activity = Robolectric.buildActivity(TitleBarFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SimpleFragment page = (SimpleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(((TextView) page.findViewById(R.id.title_textview)).getText().toString().startsWith("Fragment - "));

        // The click has to finish the activity itself; no lifecycle step is driven here.
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
