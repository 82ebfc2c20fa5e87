/*
 * Checks the rules dialog in a Robolectric activity. A user is saved to the session first, then
 * the dialog is shown and queued main-looper work is run. The name field inside the speaker view
 * is compared with the saved name, and then the close button is clicked.
 */
package app.drasafen.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import app.userconfig.UserSession;

import com.brivotec.chat.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The red pocket rules show a sample broadcast in the signed-in user's name, and close on their button. */
@RunWith(RobolectricTestRunner.class)
public class DrasaFenRulesDialogTest {
    @Test
    public void showsTheUsersSampleBroadcastAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.init(activity.getApplication());
        // The saved name is the value the sample broadcast is expected to show; the id, account
        // type and token only fill out a session record.
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300777").put("account_type", "sms")
                .put("token", "t-300777").put("name", "Nina"));

        DrasaFenRulesDialog dialog = new DrasaFenRulesDialog(activity);
        dialog.show();
        // Runs the main-thread tasks queued by show() so the dialog's views are filled in before
        // the name is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView name = dialog.findViewById(R.id.root_speaker_view).findViewById(R.id.tv_user_name);
        assertEquals("Nina", name.getText().toString());
        // The binding field is reached directly, and a click on its close button must leave
        // isShowing() false.
        dialog.mBinding.closeButton.performClick();
        assertFalse(dialog.isShowing());
    }
}
