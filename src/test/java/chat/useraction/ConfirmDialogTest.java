/*
 * Checks ConfirmDialog's two buttons and its title, which must be the block_user_tips string.
 * Cancel dismisses without calling the listener, yes dismisses and calls it once, and with a null
 * listener yes still dismisses.
 */
package chat.useraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.brivotec.p2p.message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void yesConfirmsAndCancelOnlyDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count calls, because locals captured by a lambda
        // must be effectively final.
        int[] confirmed = {0};
        ConfirmDialog dialog = new ConfirmDialog(activity, () -> confirmed[0]++);
        dialog.show();
        TextView title = dialog.findViewById(R.id.title);
        assertEquals(activity.getString(R.string.block_user_tips), title.getText().toString());

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, confirmed[0]);

        // The dialog cancelled above is shown again, so a dismiss must leave it usable for a
        // second round.
        dialog.show();
        dialog.findViewById(R.id.tv_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed[0]);

        // A null listener still dismisses.
        ConfirmDialog noListener = new ConfirmDialog(activity, null);
        noListener.show();
        noListener.findViewById(R.id.tv_yes).performClick();
        assertFalse(noListener.isShowing());
    }
}
