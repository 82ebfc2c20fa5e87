/*
 * Robolectric test of FollowUserDialog for a user passed to its constructor. The dialog shows the
 * user's name, labels its button with the follow string and dismisses itself when the close button
 * is tapped.
 */
package app.chatroom.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowUserDialogTest {

    @Test
    public void showsTheUserAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUser user = new ChatUser("42", "Lina");
        FollowUserDialog dialog = new FollowUserDialog(activity, user, "room");
        dialog.show();
        assertEquals("Lina", ((TextView) dialog.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(activity.getString(R.string.follow),
                ((TextView) dialog.findViewById(R.id.btn_follow)).getText().toString());
        // Tapping close dismisses the dialog, so isShowing turns false.
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
