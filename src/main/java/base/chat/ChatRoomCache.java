package base.chat;

import com.brivotec.domain.ChatRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot chat rooms that came with the last feed page: the feed list saves them, its hot room
 * card shows them.
 */
public class ChatRoomCache {

    public static final ChatRoomCache instance = new ChatRoomCache();

    public final List<ChatRoom> rooms = new ArrayList<>();

    public static ChatRoomCache getInstance() {
        return instance;
    }

    public List<ChatRoom> getRooms() {
        return rooms;
    }

    /**
     * Replaces the rooms; null clears them.
     */
    public void saveRooms(List<ChatRoom> rooms) {
        this.rooms.clear();
        if (rooms != null) {
            this.rooms.addAll(rooms);
        }
    }
}
