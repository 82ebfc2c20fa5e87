/*
 * Robolectric tests of two touch-driven widgets in the game platform. FloatButton is added to an
 * activity and fed synthetic touch events. A drag moves it and a small move counts as a tap, which
 * reaches scanClickListener. BamButton scales while pressed, and the main looper is advanced so
 * the scaling runs.
 */
package com.cocos.vs.core.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cocos.vs.core.widget.bamUI.BamButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The game platform's floating button and pressable widgets, driven by touches. */
@RunWith(RobolectricTestRunner.class)
public class GameWidgetsTest {

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and metaState is 0. Each event is new, and the
        // tests do not recycle it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.setLocation(x, y);
        return event;
    }

    @Test
    public void floatButtonSnapsToTheNearerSideAndTapsReachItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatButton button = new FloatButton(activity);
        button.init(activity);
        int[] taps = new int[1];
        // The count is kept in an array because a lambda cannot assign to a local variable.
        button.scanClickListener = () -> taps[0]++;
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(button, 60, 60);

        // Dragged to the right half, in the middle band: it snaps right.
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Moves into the right half, 100 px from the right edge and at half the screen height.
        button.onTouchEvent(touch(MotionEvent.ACTION_MOVE, button.screenWidth - 100, button.screenHeight / 2f));
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, button.screenWidth - 100, button.screenHeight / 2f));
        // edgeState 1 is the value expected after snapping to the right, and a drag does not count
        // as a tap.
        assertEquals(1, button.edgeState);
        assertEquals(0, taps[0]);

        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 20));
        // A move of only 2 px and 1 px between down and up counts as a tap.
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, 22, 21));
        assertEquals(1, taps[0]);
    }

    @Test
    public void bamButtonShrinksWhilePressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BamButton button = new BamButton(activity);
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        // 200 ms of looper time lets the press scaling finish before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0.9f, button.getScaleX(), 0.01f);
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1f, button.getScaleX(), 0.01f);
    }
}
