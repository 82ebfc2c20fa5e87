/*
 * Binds a SeatChatAdapter to a four-column grid RecyclerView in a real activity and checks the
 * rendered seats and the adapter's lookups. fillEmptySeats gives eight seats, and seat 2 is given
 * a user before binding. After the looper is idled the first empty seat shows "No.1" and index 2
 * shows the user's name. The test then checks findPosition, hasOpenSeat once every seat is taken,
 * and that clearAll removes the user's id.
 */
package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chatroom.model.ChatUserWrapper;
import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room's seats: eight of them, an empty one numbered, a taken one named after its user. */
@RunWith(RobolectricTestRunner.class)
public class SeatChatAdapterTest {
    @Test
    public void showsTheSeatsAndFindsTheirUsers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.init(activity.getApplication());
        RecyclerView seats = new RecyclerView(activity);
        seats.setLayoutManager(new GridLayoutManager(activity, 4));
        SeatChatAdapter adapter = new SeatChatAdapter();
        adapter.fillEmptySeats();
        ChatUser ann = new ChatUser("u-ann", "Ann");
        ann.name = "Ann";
        // Replaced before setAdapter, so the first layout pass already binds Ann into index 2.
        adapter.getItems().set(2, new ChatUserWrapper(ann));
        seats.setAdapter(adapter);
        activity.setContentView(seats);
        // Idling runs the pending layout so all eight children exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(8, seats.getChildCount());
        assertEquals("No.1", ((TextView) seats.getChildAt(0).findViewById(R.id.iv_user_name)).getText().toString());
        assertEquals("Ann", ((TextView) seats.getChildAt(2).findViewById(R.id.iv_user_name)).getText().toString());
        assertEquals(2, adapter.findPosition(ann));
        assertTrue(adapter.hasOpenSeat());

        // Fills every seat except index 2, which Ann already holds, so no seat is left open.
        for (int i = 0; i < 8; i++) {
            if (i != 2) {
                adapter.getItems().set(i, new ChatUserWrapper(new ChatUser("u-" + i, "User " + i)));
            }
        }
        assertFalse(adapter.hasOpenSeat());
        adapter.clearAll();
        // After clearAll the user's id is no longer found, so indexOfUserId gives -1.
        assertEquals(-1, adapter.indexOfUserId("u-ann"));
    }
}
