/*
 * Room message with a type and a room. createRoomOpenEvent returns a RoomMessage of type 4.
 * createTypedEvent returns a RoomEvent, and createRoomCloseEvent uses it to build a RoomEvent of
 * type 5.
 */
package app.push.model;

import com.brivotec.domain.ChatRoom;

public class RoomMessage {
    public int type;
    public ChatRoom room;

    public RoomMessage(int type) {
        this.type = type;
    }

    public static RoomEvent createTypedEvent(int type) {
        RoomEvent event = new RoomEvent();
        event.type = type;
        return event;
    }

    public static RoomMessage createRoomOpenEvent(ChatRoom room) {
        RoomMessage message = new RoomMessage(4);
        message.room = room;
        return message;
    }

    public static RoomEvent createRoomCloseEvent(ChatRoom room) {
        RoomEvent event = createTypedEvent(5);
        event.room = room;
        return event;
    }

    public ChatRoom getRoom() {
        return this.room;
    }
}
