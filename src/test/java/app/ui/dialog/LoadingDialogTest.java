/*
 * Checks LoadingDialog's two factory methods and its show and dismiss calls. With a message, the
 * hint view shows the text and the progress bar's indeterminate drawable carries a SRC_IN colour
 * filter with the colour given here; without one, the hint view is hidden.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsTheMessageInThePrimaryColourAndHidesAnEmptyOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // showIfActive returns the dialog itself, so creating and showing chain in one expression.
        LoadingDialog dialog = LoadingDialog.createWithMessage(activity, "Loading…").showIfActive();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.hintView.getVisibility());
        assertEquals("Loading…", dialog.hintView.getText().toString());
        assertEquals(new PorterDuffColorFilter(0xFF7B4DFF, PorterDuff.Mode.SRC_IN),
                dialog.progressBar.getIndeterminateDrawable().getColorFilter());
        dialog.dismissIfShowing();
        assertFalse(dialog.isShowing());

        // The dialog is only created, never shown, to read the hint view's visibility.
        assertEquals(View.GONE, LoadingDialog.create(activity).hintView.getVisibility());
    }
}
