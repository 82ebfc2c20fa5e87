/*
 * Singleton that holds a list of chat rooms; setRooms copies new rooms into the same list
 * instance.
 */
package app.chatroom.gamedialogs;

import com.brivotec.domain.ChatRoom;

import java.util.ArrayList;
import java.util.List;

public class RoomListCache {

    public List<ChatRoom> rooms;

    public static RoomListCache instance = new RoomListCache();


    public RoomListCache() {
        rooms = new ArrayList<>();
    }

    public static RoomListCache getInstance() {
        return instance;
    }

    public void clearRooms() {
        rooms.clear();
    }

    /**
     * Returns the live list, so callers see later changes made by setRooms and clearRooms.
     */
    public List<ChatRoom> getRooms() {
        return rooms;
    }

    public void setRooms(List<ChatRoom> rooms) {
        // A null argument is ignored, so the old contents remain.
        if (null != rooms) {
            this.rooms.clear();
            this.rooms.addAll(rooms);
        }
    }


}
