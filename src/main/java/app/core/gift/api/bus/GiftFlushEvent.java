package app.core.gift.api.bus;

/**
 * Asks the room's gift record handler to show the gift records it has gathered.
 */
public class GiftFlushEvent {
    public final String roomId;

    public GiftFlushEvent(String roomId) {
        this.roomId = roomId;
    }

    public static GiftFlushEvent create(String roomId) {
        return new GiftFlushEvent(roomId);
    }
}
