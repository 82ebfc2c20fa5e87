/*
 * Holds a room's enabled and pinned flags and its level.
 */
package app.chatroom.model;

public class RoomStatus {
    public boolean enabled;
    public boolean pinned;
    public int level;
}
