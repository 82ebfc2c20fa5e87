/*
 * Receives a send record and its send type each time GiftSendData.setSendType runs.
 */
package app.gift.event;

import app.gift.model.GiftSendData;

public interface GiftCountListener {

    void onCount(GiftSendData sendData, int sendType);
}
