/*
 * Holds a single gift info reference that cannot be reassigned after construction.
 */
package gift.data.holder;

import app.gift.model.GiftInfo;

public class GiftRoomHolder {
  public final GiftInfo giftItem;

  public GiftRoomHolder(GiftInfo giftItem) {
    this.giftItem = giftItem;
  }
}
