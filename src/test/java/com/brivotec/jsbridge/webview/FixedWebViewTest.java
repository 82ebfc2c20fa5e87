/*
 * Checks that FixedWebView acts as a nested-scrolling child. A drag on it starts a vertical nested
 * scroll with its parent, offers each move to the parent first, and stops the scroll on release.
 * CollapsingParent accepts only vertical scrolls, consumes the whole vertical pre-scroll, and adds
 * it up in preScrolled.
 */
package com.brivotec.jsbridge.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FixedWebViewTest {

    /** A parent that takes vertical nested scrolls and keeps the pre-scroll distance for itself. */
    static class CollapsingParent extends FrameLayout {
        boolean scrolling;
        int preScrolled;

        CollapsingParent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            // Returning false for a horizontal-only scroll would leave scrolling false.
            return (axes & SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedScrollAccepted(View child, View target, int axes) {
            scrolling = true;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            // Putting all of dy into consumed[1] leaves no vertical distance for the web view to
            // scroll itself.
            preScrolled += dy;
            consumed[1] = dy;
        }

        @Override
        public void onStopNestedScroll(View target) {
            scrolling = false;
        }
    }

    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; x stays at 10 and meta state at 0.
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void aDragOnThePageScrollsTheNestedScrollingParentFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollapsingParent parent = new CollapsingParent(activity);
        FixedWebView webView = new FixedWebView(activity, null, 0);
        // The 100 by 400 pixel size keeps y 300 and y 260 inside the view.
        parent.addView(webView, 100, 400);
        activity.setContentView(parent);

        webView.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300));
        assertTrue(parent.scrolling);
        webView.onTouchEvent(event(MotionEvent.ACTION_MOVE, 260));
        // The finger moves from y 300 to y 260, so the pre-scroll passed on is 300 - 260 = 40.
        assertEquals(40, parent.preScrolled);
        webView.onTouchEvent(event(MotionEvent.ACTION_UP, 260));
        assertFalse(parent.scrolling);
    }
}
