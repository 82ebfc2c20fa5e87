/*
 * Shows the prize box tips dialog on a plain activity, then checks its title and body strings and
 * that the close icon dismisses it.
 */
package app.chatroom.prizebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brivotec.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrizeTipsDialogTest {
    @Test
    public void showsTheRulesThroughItsShortNamedHooks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // show needs only the activity; the dialog is then read back through ShadowDialog as the
        // latest one shown.
        PrizeTipsDialog.show(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Title and body are compared with string resources resolved the same way, so a change of
        // wording does not break the test.
        assertEquals(activity.getString(R.string.chatroom_rules), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.prize_box_tips), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
