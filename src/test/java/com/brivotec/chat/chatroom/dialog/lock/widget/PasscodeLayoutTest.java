/*
 * Exercises PasscodeLayout inside a plain Activity. The first test writes text straight into the
 * EditText at child 0 and reads the boxes from getTextViewsList, which mirror it digit by digit up
 * to four. The second counts a BlinkingCursorDecorator's blinkTick as the row is drawn, detached
 * and attached again. In both, the painter is set before setContentView and the main looper is
 * idled after it, so the row is laid out and has a non-zero size before a frame is drawn into a
 * bitmap, which createBitmap needs.
 */
package com.brivotec.chat.chatroom.dialog.lock.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import e.u.n.f.o.lock.passcode.BlinkingCursorDecorator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The room passcode row: typed digits fill one box each and the fourth ends the input. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeLayoutTest {
    @Test
    public void mirrorsTheDigitsIntoTheBoxesAndEndsTheInputAtFour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PasscodeLayout layout = new PasscodeLayout(activity);
        layout.setPainter(new BlinkingCursorDecorator());
        // Collects every onInputEnd call, so the later check proves it fired exactly once.
        List<String> ended = new ArrayList<>();
        layout.setOnInputEndListener(new PasscodeLayout.InputListener() {
            @Override
            public void onInputChanged(String str) {
            }

            @Override
            public void onInputEnd(String str) {
                ended.add(str);
            }
        });
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = (EditText) layout.getChildAt(0);
        // "12" fills boxes 0 and 1, so box 1 shows "2" and box 2 stays empty.
        input.setText("12");
        assertEquals("2", layout.getTextViewsList().get(1).getText().toString());
        assertEquals("", layout.getTextViewsList().get(2).getText().toString());
        // Six digits are cut to four: getText is "1234", box 3 shows "4", and the end listener has
        // fired once with "1234".
        input.setText("123456");
        assertEquals("1234", layout.getText());
        assertEquals("4", layout.getTextViewsList().get(3).getText().toString());
        assertEquals(List.of("1234"), ended);

        // Clears the boxes and the text together, leaving box 0 and getText empty.
        layout.clearText();
        assertEquals("", layout.getTextViewsList().get(0).getText().toString());
        assertEquals("", layout.getText());
    }

    @Test
    public void theCursorStopsBlinkingOnceTheRowIsDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PasscodeLayout layout = new PasscodeLayout(activity);
        BlinkingCursorDecorator cursor = new BlinkingCursorDecorator();
        layout.setPainter(cursor);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // A frame of the row, as the screen draws it: the cursor starts blinking.
        layout.draw(new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888)));
        // Two seconds of clock let the cursor's posted blink steps run, raising blinkTick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(cursor.blinkTick > 0);

        // Replacing the content detaches the row; after a second to settle, blinkTick must not
        // move over five more seconds.
        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int tick = cursor.blinkTick;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(tick, cursor.blinkTick);

        // Shown again, the row's next frame starts the blinking again.
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        layout.draw(new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The count grows past the value held while detached.
        assertTrue(cursor.blinkTick > tick);
    }
}
