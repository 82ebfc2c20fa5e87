/*
 * Shows an UnfollowDialog twice and clicks a different button each time, appending each listener
 * call to one string. Both buttons close the dialog, and the final string "cancel;confirm;" shows
 * no, then yes, each reported once.
 */
package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.share.max.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnfollowDialogTest {

    @Test
    public void yesConfirmsAndNoCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder calls = new StringBuilder();
        UnfollowDialog dialog = new UnfollowDialog(activity, new UnfollowDialog.UnfollowListener() {
            @Override
            public void onConfirm() {
                calls.append("confirm;");
            }

            @Override
            public void onCancel() {
                calls.append("cancel;");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.no_btn).performClick();
        assertFalse(dialog.isShowing());
        // A dialog closed by a button can be shown again, with the same listener.
        dialog.show();
        dialog.findViewById(R.id.yes_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("cancel;confirm;", calls.toString());
    }
}
