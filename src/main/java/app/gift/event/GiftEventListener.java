/*
 * Callbacks fired by GiftEventHub: onGiftEvent for each send record, or onFinished when the
 * record's id is -1.
 */
package app.gift.event;

import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;

public interface GiftEventListener {

    void onFinished();

    void onGiftEvent(GiftInfo gift, GiftSendData sendData);

}
