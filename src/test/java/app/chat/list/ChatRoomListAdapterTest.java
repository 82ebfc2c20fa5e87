/*
 * Parses two rooms with ChatRoomParser and shows them in a ChatRoomListAdapter in a vertical
 * RecyclerView. It checks each row's name, type label, audience count and lock icon. It then
 * checks that findRoom and removeRoom update both the adapter and the list. The talk room has a
 * password and a hot value of 120, while the video room has no password.
 */
package app.chat.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.json.ChatRoomParser;
import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoom;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The room list: each room as the backend gives it, with its name, type, audience and lock. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomListAdapterTest {
    @Test
    public void showsEachRoomWithItsTypeAndLockAndDropsARemovedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.init(activity.getApplication());
        ChatRoom talk = ChatRoomParser.getInstance().parse(new JSONObject().put("id", "r1").put("name", "Night talk")
                .put("type", "talk").put("hot", "120").put("has_password", true));
        ChatRoom movie = ChatRoomParser.getInstance().parse(new JSONObject().put("id", "r2").put("name", "Movie night")
                .put("type", "video").put("hot", "8"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ChatRoomListAdapter adapter = new ChatRoomListAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Items are added after the adapter is attached, so the adapter's own update drives the
        // layout when the looper idles.
        adapter.addAll2(Arrays.asList(talk, movie));
        shadowOf(Looper.getMainLooper()).idle();

        View first = list.getChildAt(0);
        assertEquals("Night talk", ((TextView) first.findViewById(R.id.tv_chat_room_name)).getText().toString());
        // Type talk shows as "Chat", and type video shows as "Movie" on the second row.
        assertEquals("Chat", ((TextView) first.findViewById(R.id.tv_chat_room_type)).getText().toString());
        // The hot value "120" is what the online count shows.
        assertEquals("120", ((TextView) first.findViewById(R.id.tv_chat_room_online_count)).getText().toString());
        // has_password true shows the lock; the movie room, lacking the key, has it GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_room_locked).getVisibility());
        View second = list.getChildAt(1);
        assertEquals("Movie", ((TextView) second.findViewById(R.id.tv_chat_room_type)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.iv_room_locked).getVisibility());

        assertEquals(movie, adapter.findRoom("r2"));
        adapter.removeRoom("r2");
        // Idling again runs the removal's layout, leaving a single child.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(adapter.findRoom("r2"));
        assertEquals(1, list.getChildCount());
    }
}
