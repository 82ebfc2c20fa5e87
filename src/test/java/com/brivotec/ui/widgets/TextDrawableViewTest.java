/*
 * Robolectric test that TextDrawableView can draw a five-digit badge in a view only 20 px wide.
 * The draw runs on a worker thread joined with a ten-second limit. The test then checks that the
 * paint's text size ended below the view's badgeTextSize, that is, that the text was shrunk to
 * fit.
 */
package com.brivotec.ui.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextDrawableViewTest {

    @Test
    public void aBadgeTooWideForANarrowViewStillDraws() throws Exception {
        TextDrawableView view = new TextDrawableView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 20, 40);
        view.setBadgeCount(12345);

        // Drawn on a worker so that a draw that never ends fails the test instead of hanging it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888));
        Thread drawing = new Thread(() -> view.draw(canvas));
        // As a daemon, a draw stuck in a loop cannot keep the test JVM alive after the test fails.
        drawing.setDaemon(true);
        drawing.start();
        // Waits at most 10 000 ms; a thread still alive after that means the draw never returned.
        drawing.join(10000);

        assertFalse(drawing.isAlive());
        assertTrue(view.paint.getTextSize() < view.badgeTextSize);
    }
}
