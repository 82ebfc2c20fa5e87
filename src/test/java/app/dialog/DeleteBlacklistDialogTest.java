/*
 * Checks DeleteBlacklistDialog. The boolean picks the tip text, the blacklist wording for true and
 * the prohibited-comments wording for false, and the callback runs only when submit is pressed;
 * cancel and submit both close the dialog.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.share.max.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeleteBlacklistDialogTest {

    @Test
    public void showsTheWordingAndConfirmsOnlyOnSubmit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] confirmed = {0};
        DeleteBlacklistDialog dialog = new DeleteBlacklistDialog(activity, true, () -> confirmed[0]++);
        dialog.show();
        TextView tips = dialog.findViewById(R.id.tv_delete_tips);
        assertEquals(activity.getString(R.string.delete_black_item_tips), tips.getText().toString());

        // Cancel closes the dialog without running the callback.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, confirmed[0]);

        // The same dialog is shown again, which shows that it can be reopened after being
        // dismissed.
        dialog.show();
        dialog.findViewById(R.id.tv_submit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed[0]);

        // A null callback is passed because this dialog is never submitted here.
        DeleteBlacklistDialog comments = new DeleteBlacklistDialog(activity, false, null);
        comments.show();
        tips = comments.findViewById(R.id.tv_delete_tips);
        assertEquals(activity.getString(R.string.delete_prohibit_comments_item_tips), tips.getText().toString());
    }
}
