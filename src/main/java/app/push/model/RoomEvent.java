/*
 * Room event made of an integer type and an optional room. createRoomEvent uses
 * createTypedRoomEvent to build one of type 200, then attaches the room.
 */
package app.push.model;

import com.brivotec.domain.ChatRoom;

public class RoomEvent {
    public int type;
    public ChatRoom room;

    public static RoomEvent createRoomEvent(ChatRoom room) {
        RoomEvent event = createTypedRoomEvent(200);
        event.room = room;
        return event;
    }

    public static RoomEvent createTypedRoomEvent(int type) {
        RoomEvent event = new RoomEvent();
        event.type = type;
        return event;
    }
}
