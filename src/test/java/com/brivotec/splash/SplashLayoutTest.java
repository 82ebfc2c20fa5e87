/*
 * Two Robolectric tests of SplashLayout. The first writes an 8x8 red PNG into the cache directory
 * and gives its path to the ad as the image. It waits for the image view to get a drawable, then
 * taps the image and checks three things: the link listener got the ad's link, a SplashClickEvent
 * with the ad id reached this test through EventBus, and the finish callback ran once and is still
 * at one after six more seconds. The second lets a three-second countdown run out, then taps the
 * skip label with real touch events and checks the finish callback still ran once.
 */
package com.brivotec.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.core.splash.event.SplashClickEvent;
import app.core.ui.context.AppContextHolder;
import app.splash.model.SplashAd;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash ad: its image with a skip countdown; a tap on an ad with a link is posted and ends the splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashLayoutTest {
    /**
     * Set by onEvent when the bus delivers a click, and null until then.
     */
    SplashClickEvent clicked;

    /**
     * The greenrobot EventBus of this package finds subscriber methods named onEvent, so
     * registering the test makes this method receive the click event.
     */
    public void onEvent(SplashClickEvent event) {
        clicked = event;
    }

    @Test
    public void showsTheAdAndATapOnItsLinkEndsTheSplash() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "splash.png");
        // A real file on disk, so the imageUrl path resolves to an image that can actually be
        // loaded.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SplashAd ad = new SplashAd();
        ad.imageUrl = image.getAbsolutePath();
        ad.activityId = "ad-7";
        ad.activityLink = "app://room/7";
        ad.showTime = 3;
        ad.waitTime = 5000;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashLayout layout = new SplashLayout(activity);
        activity.setContentView(layout);
        // One-element arrays let the lambdas change a count and a value, since a lambda can only
        // capture effectively final locals.
        int[] finished = new int[1];
        String[] opened = new String[1];
        EventBus.getDefault().register(this);
        try {
            layout.showSplashAd(ad, () -> finished[0]++, (view, adId, url) -> opened[0] = url);
            // The image arrives asynchronously, so this loop sleeps 10 ms and drains the main
            // looper up to 200 times, about two seconds, until a drawable is shown.
            for (int i = 0; i < 200 && layout.adImageView.getDrawable() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(layout.adImageView.getDrawable());
            assertEquals(View.VISIBLE, layout.skipTextView.getVisibility());

            layout.adImageView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("app://room/7", opened[0]);
            assertEquals("ad-7", clicked.id);
            assertEquals(1, finished[0]);
            // The tap cancels the pending end of the splash.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            assertTrue(finished[0] == 1);
        } finally {
            // Unregistered in finally so that a failed assertion does not leave this test instance
            // subscribed to the default bus for later tests.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aSkipTapAfterTheCountdownDoesNotEndTheSplashAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashLayout layout = new SplashLayout(activity);
        activity.setContentView(layout);
        int[] finished = new int[1];
        // A countdown of 3 followed by three seconds of idling is expected to call the finish
        // callback exactly once.
        layout.startCountdown(() -> finished[0]++, 3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(1, finished[0]);

        // A finger's tap on the skip label: a touch only clicks a clickable view.
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN and then ACTION_UP 50 ms later, both at (5, 5) inside the label, which the
        // view handles as a tap.
        layout.skipTextView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        layout.skipTextView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished[0]);
    }
}
