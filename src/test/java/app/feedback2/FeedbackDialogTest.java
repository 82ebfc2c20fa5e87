/*
 * Drives the feedback dialog through two submissions and collects each string the listener
 * receives. Picking a preset row submits that row's key. The last row reveals a text field, and
 * its typed text is submitted trimmed.
 */
package app.feedback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.syvano.compose.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    @Test
    public void submitsTheKeyOfThePickedReasonOrTheTypedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> submitted = new ArrayList<>();
        // setListener returns the dialog itself, and the method reference adds each submitted
        // string to the list.
        FeedbackDialog dialog = new FeedbackDialog(activity).setListener(submitted::add);
        dialog.show();
        // Lets the show's queued main-thread work run before anything is clicked.
        ShadowLooper.idleMainLooper();

        // Nothing picked: the dialog stays open.
        dialog.findViewById(R.id.submit_btn).performClick();
        assertTrue(dialog.isShowing());

        // Measured and laid out by hand so that getChildAt returns row views that can be clicked.
        dialog.recyclerView.measure(0, 0);
        dialog.recyclerView.layout(0, 0, 480, 800);
        // Row 1 is a preset reason. The text box stays hidden, and submitting sends that row's key
        // ("voice" in the final check) and closes the dialog.
        dialog.recyclerView.getChildAt(1).performClick();
        assertEquals(View.GONE, dialog.editText.getVisibility());
        dialog.findViewById(R.id.submit_btn).performClick();
        assertFalse(dialog.isShowing());

        // The same dialog is opened again, and its last row, found from the adapter's count, is
        // the one that takes free text.
        dialog.show();
        int last = dialog.adapter.getItemCount() - 1;
        dialog.recyclerView.getChildAt(last).performClick();
        assertEquals(View.VISIBLE, dialog.editText.getVisibility());
        // The spaces on both sides are expected to be stripped from what the listener gets.
        dialog.editText.setText("  too loud  ");
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals(2, submitted.size());
        assertEquals("voice", submitted.get(0));
        assertEquals("too loud", submitted.get(1));
    }
}
