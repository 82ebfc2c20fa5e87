/*
 * Inflates the chat-mode seat layout once and feeds the same UserSeatHolder a series of
 * ChatUserWrapper states at position 2, checking the name label, avatar ring, mic icon and avatar
 * image after each attachItem. Because the holder is reused, every state must overwrite what the
 * previous one set; for example the mute icon has to be cleared, not left behind.
 */
package chat.seat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.chatroom.model.ChatUserWrapper;
import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A seat of the room: taken by a user, with the mic state, or empty and numbered, open or locked. */
@RunWith(RobolectricTestRunner.class)
public class UserSeatHolderTest {

    @Test
    public void showsWhoSitsOnTheSeatAndHowAnEmptySeatStands() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The FrameLayout only supplies layout params, and attachToRoot is false, so the item view
        // stays detached.
        View item = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_seat_user_chat_mode, new FrameLayout(RuntimeEnvironment.getApplication()), false);
        UserSeatHolder holder = new UserSeatHolder(item);

        ChatUser user = new ChatUser("901", "Mona");
        user.name = "Mona";
        user.gender = "girl";
        user.isNoble = false;
        holder.attachItem(new ChatUserWrapper(user), 2);
        assertEquals("Mona", holder.nameLabel.getText().toString());
        // Drawables are identified by the resource id they were created from, read through the
        // Robolectric shadow.
        assertEquals(R.drawable.bg_ring_red, shadowOf(holder.avatarRing.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_guset_mute, shadowOf(holder.microIcon.getDrawable()).getCreatedFromResId());

        // The mic turned on: the mute mark goes.
        user.isNoble = true;
        // The same user object is wrapped again with only isNoble changed, so that flag alone must
        // clear the mute icon.
        holder.attachItem(new ChatUserWrapper(user), 2);
        assertNull(holder.microIcon.getDrawable());

        ChatUserWrapper empty = new ChatUserWrapper(null);
        holder.attachItem(empty, 2);
        // An empty seat is labelled with position plus one, so position 2 gives "No.3", and its
        // ring background is removed.
        assertEquals("No.3", holder.nameLabel.getText().toString());
        assertNull(holder.avatarRing.getBackground());
        assertEquals(R.drawable.bg_seat_normal, shadowOf(holder.avatarImage.getDrawable()).getCreatedFromResId());
        // Setting loading on the empty wrapper swaps the open-seat image for the locked one.
        empty.loading = true;
        holder.attachItem(empty, 2);
        assertNotNull(holder.avatarImage.getDrawable());
        assertEquals(R.drawable.bg_seat_locked, shadowOf(holder.avatarImage.getDrawable()).getCreatedFromResId());
    }
}
