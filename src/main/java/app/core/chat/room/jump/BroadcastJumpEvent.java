package app.core.chat.room.jump;

/**
 * Posted when a broadcast banner is tapped: where to go, by type (0 a room id, 1 a web page,
 * 2 a deep link).
 */
public class BroadcastJumpEvent {
    public final int type;
    public final String target;

    public BroadcastJumpEvent(int type, String target) {
        this.type = type;
        this.target = target;
    }
}
