/*
 * Checks the recording warning from DialogHelper. It is shown with its message and buttons, a
 * second request while it is up keeps the same dialog, and the positive button runs the given
 * action once, closes the dialog and clears the helper's static reference.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import e.u.ui.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void theRecordingWarningShowsOnceAndItsOkRunsTheAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before showing and unregistered at the end, so this activity does not stay in
        // ActivityUtils for later tests.
        ActivityUtils.register(activity);
        List<View> clicks = new ArrayList<>();

        DialogHelper.showRecordingDialog(2, clicks::add);
        AlertDialog dialog = DialogHelper.dialog;
        assertTrue(dialog.isShowing());
        assertEquals("Recording audio will end your voice chat. Continue?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        DialogHelper.showRecordingDialog(1, clicks::add);
        // The second call, made while the first dialog is still showing, reuses it instead of
        // stacking another dialog.
        assertSame(dialog, DialogHelper.dialog);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the click run before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // One recorded click means the action ran once, even though showRecordingDialog was called
        // twice.
        assertEquals(1, clicks.size());
        assertFalse(dialog.isShowing());
        assertNull(DialogHelper.dialog);
        ActivityUtils.unregister(activity);
    }
}
