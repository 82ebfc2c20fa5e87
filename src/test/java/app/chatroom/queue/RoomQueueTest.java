package app.chatroom.queue;

import static org.junit.Assert.assertEquals;

import app.core.ui.context.AppContextHolder;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rooms that a user swipes through after entering one from a list. */
@RunWith(RobolectricTestRunner.class)
public class RoomQueueTest {

    static ChatRoom room(String id, boolean blocked, boolean gaming) {
        ChatRoom room = new ChatRoom();
        room.roomId = id;
        room.isBlocked = blocked;
        if (gaming) {
            room.type = "game";
            room.gameInfo = ChatRoomGame.createChatGame();
        }
        return room;
    }

    static List<String> ids(List<ChatRoom> rooms) {
        List<String> ids = new ArrayList<>();
        for (ChatRoom room : rooms) {
            ids.add(room.roomId);
        }
        return ids;
    }

    @Test
    public void keepsThePickedRoomAmongTheVisibleOnesAndFallsBackByItsKind() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        RoomQueue queue = new RoomQueue();
        ChatRoom picked = queue.pickRoom(new ArrayList<>(Arrays.asList(room("a", false, false), room("b", true, false),
                room("c", false, false), room("d", false, false))), 3, "hot");
        assertEquals("d", picked.roomId);
        // Blocked rooms drop out and the position is clamped to the end of the visible ones.
        assertEquals(Arrays.asList("a", "c", "d"), ids(queue.rooms));
        assertEquals(2, queue.getPosition());

        // A lone game room is joined by the cached game rooms, a lone chat room by the trending ones.
        queue.setGamingRooms(Arrays.asList(room("g1", false, true), room("g2", true, true)));
        queue.setTrendingRooms(Arrays.asList(room("t1", false, false)));
        queue.pickRoom(new ArrayList<>(Arrays.asList(room("x", false, true))), 0, "hot");
        assertEquals("gaming", queue.source);
        assertEquals(Arrays.asList("x", "g1"), ids(queue.rooms));
        queue.pickRoom(new ArrayList<>(Arrays.asList(room("y", false, false))), 0, "hot");
        assertEquals("trending", queue.source);
        assertEquals(Arrays.asList("y", "t1"), ids(queue.rooms));

        // Pages of another source than the current one are not mixed in.
        queue.drainRooms();
        queue.onRoomsLoaded(Arrays.asList(room("z", false, false)), "hot");
        assertEquals(0, queue.rooms.size());
        queue.onRoomsLoaded(Arrays.asList(room("z", false, false)), "trending");
        assertEquals(Arrays.asList("z"), ids(queue.rooms));
    }
}
