/*
 * Exercises two sticker views under Robolectric. A 100x50 drawable sticker added to a 900x600 view
 * is placed and scaled, then selected or cleared by touch-downs. A three-line text sticker reports
 * its line count and a height of three line heights.
 */
package com.syvano.stickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.xiaopo.flying.sticker.DrawableSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sticker.text.TextStickerView;

/** The image editor's sticker layer: a small sticker is centred and enlarged, then picked by touch. */
@RunWith(RobolectricTestRunner.class)
public class SmartStickerViewTest {

    /**
     * Builds one ACTION_DOWN event at (x, y), with the down time and event time both set to the
     * current uptime and no meta state.
     */
    public static MotionEvent down(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void aSmallStickerIsCentredEnlargedAndPickedByTouch() {
        Context context = RuntimeEnvironment.getApplication();
        SmartStickerView view = new SmartStickerView(context);
        // Laying the view out at 900x600 gives it the size that addSticker centres and scales
        // against; without it the view would measure zero.
        view.layout(0, 0, 900, 600);
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));

        view.addSticker(sticker);

        // Centred at (450, 300), then scaled by min(900, 600 * 2) / 1.5 / 100 / 2 = 3 about the centre.
        assertArrayEquals(new float[] {300, 225, 600, 225, 600, 375, 300, 375}, sticker.corners(), 0.01f);
        assertEquals(1, view.getStickerCount());
        // (590, 370) lies inside the scaled corners, which span x 300 to 600 and y 225 to 375, so
        // the sticker becomes current; (100, 100) lies outside them, so current goes back to null.
        view.onTouchEvent(down(590, 370));
        assertSame(sticker, view.current);
        view.onTouchEvent(down(100, 100));
        assertNull(view.current);
    }

    @Test
    public void aTextStickerCountsItsLines() {
        TextStickerView text = new TextStickerView(RuntimeEnvironment.getApplication());
        text.setText("one\ntwo\nthree");
        // Lines are counted at resize, so "one\ntwo\nthree" gives 3, and the second size value is
        // textHeight times that count.
        text.resizeText();

        assertEquals(3, text.lineCount);
        assertEquals(text.textHeight * 3, text.computeSize()[1]);
    }
}
