package app.push.model;

/**
 * Posted when the user sends a gift in a room: the gift, its combo count and the seats it went to.
 */
public class GiftSentEvent {
    public final int giftId;
    public final int comboCount;
    public final String toMicIds;

    public GiftSentEvent(int giftId, int comboCount, String toMicIds) {
        this.giftId = giftId;
        this.comboCount = comboCount;
        this.toMicIds = toMicIds;
    }
}
