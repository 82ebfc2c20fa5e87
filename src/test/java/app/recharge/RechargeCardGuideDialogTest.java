/*
 * Checks that `RechargeCardGuideDialog` draws a copy of a given view at that view's on-screen
 * position. The copy is framed by a border 8 dp wider on each side and starting 6 dp above it. A
 * tap on the root view closes the dialog.
 */
package app.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.core.ui.context.AppContextHolder;

import app.core.ui.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RechargeCardGuideDialogTest {

    @Test
    public void theCardIsDrawnAtItsScreenPlaceInsideABorderAndATapCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.init(activity.getApplication());
        FrameLayout content = new FrameLayout(activity);
        View card = new View(activity);
        card.setBackgroundColor(0xFF3366CC);
        // The card is 200 by 100 px, placed 30 px from the left and 400 px from the top of the
        // content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.leftMargin = 30;
        params.topMargin = 400;
        content.addView(card, params);
        activity.setContentView(content);
        // Runs pending layout so the card has a position and size before the dialog reads them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RechargeCardGuideDialog dialog = new RechargeCardGuideDialog(activity, card);
        dialog.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        int border = DisplayUtils.dpToPx(8.0f);
        // `location` holds the card's screen x and y, and the image is laid out exactly there at
        // the card's size.
        assertEquals(dialog.location[0], dialog.imageView.getLeft());
        assertEquals(dialog.location[1], dialog.imageView.getTop());
        assertEquals(200, dialog.imageView.getWidth());
        assertEquals(100, dialog.imageView.getHeight());
        // The border starts 8 dp left of the card and is 200 px plus 8 dp per side wide. For
        // example, at a density of 1 that is 216 px, starting 8 px left of the card.
        assertEquals(dialog.location[0] - border, dialog.borderView.getLeft());
        assertEquals(200 + 2 * border, dialog.borderView.getWidth());
        // Unlike the sides, the border's top is offset by 6 dp, not 8 dp.
        assertEquals(dialog.location[1] - DisplayUtils.dpToPx(6.0f), dialog.borderView.getTop());

        dialog.findViewById(com.brivotec.chat.R.id.root_view).performClick();
        assertFalse(dialog.isShowing());
    }
}
