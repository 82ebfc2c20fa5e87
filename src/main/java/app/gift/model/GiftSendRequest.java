/*
 * Pending gift send before it becomes GiftSendData: the gift, base count, room, receivers, batch
 * and confirmation flags, and a repeat counter that starts at 1 and is raised by increaseRepeat.
 */
package app.gift.model;

import gift.data.room.GiftRoomInfo;
import com.brivotec.user.domain.User;

import java.util.List;

public class GiftSendRequest {

    public GiftRoomInfo room;

    public boolean isBatch;

    public boolean needsConfirm;

    public GiftInfo gift;

    public int baseCount;

    public int repeatCount = 1;

    public List<User> receivers;

    public boolean finished;

    public GiftSendRequest(GiftInfo gift, int baseCount, GiftRoomInfo room, List<User> receivers, boolean isBatch) {
        this.gift = gift;
        this.baseCount = baseCount;
        this.room = room;
        this.receivers = receivers;
        this.isBatch = isBatch;
    }

    /**
     * True only when there is a gift and exactly one receiver.
     */
    public boolean isSingleReceiver() {
        return gift != null && receivers != null && receivers.size() == 1;
    }

    /**
     * Returns an empty string, not null, when there are no receivers.
     */
    public String getFirstReceiverId() {
        String receiverId = "";
        if (receivers != null && !receivers.isEmpty()) {
            receiverId = receivers.get(0).id;
        }
        return receiverId;
    }

    public boolean canCombo() {
        if (gift == null) {
            return false;
        }

        // With combo enabled, a comboCount of 0 or 1 allows a combo and 2 does not.
        return gift.isComboEnabled() && gift.getComboCount() <= 1;
    }

    public void increaseRepeat() {
        repeatCount += 1;
    }

    public void decreaseComboCount() {
        if (gift == null || !gift.isComboEnabled()) {
            return;
        }
        // For example, comboCount 5 with baseCount 2 leaves 3, while baseCount 10 clamps to 0.
        int count = gift.getComboCount() - baseCount;
        gift.setComboCount(Math.max(count, 0));
    }
}
