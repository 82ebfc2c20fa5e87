/*
 * Shows a LogoutDialog in a Robolectric Activity. The message set after construction must reach
 * the title view, and the yes button must close the dialog and notify the listener.
 */
package ui.login.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brivotec.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogoutDialogTest {
    @Test
    public void showsItsLayoutWithTheMessageAndConfirmClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Message and listener are both set between construction and show().
        LogoutDialog dialog = new LogoutDialog(activity);
        dialog.setMessage("Leave now?");
        dialog.setListener(new LogoutDialog.LogoutListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });

        // the message set after construction shows: the view hook runs at show()
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Leave now?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        // tv_yes is the confirming button: one click must both dismiss the dialog and reach the
        // listener.
        dialog.findViewById(R.id.tv_yes).performClick();
        assertFalse(dialog.isShowing());
        // Comparing the whole list proves onConfirm ran exactly once and onCancel never ran.
        assertEquals(List.of("confirm"), calls);
    }
}
