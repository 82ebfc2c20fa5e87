/*
 * Receives the gift list once it has been loaded, as a single callback.
 */
package app.gift.callback;

import app.gift.model.GiftInfo;

import java.util.List;

public interface GiftListCallback {

    void onGiftsLoaded(List<GiftInfo> gifts);
}
