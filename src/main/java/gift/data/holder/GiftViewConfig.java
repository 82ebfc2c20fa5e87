/*
 * Defines a configuration type constructed from a gift's info.
 */
package gift.data.holder;

import app.gift.model.GiftInfo;

public class GiftViewConfig {

  public GiftViewConfig(GiftInfo giftInfo) {

  }
}
