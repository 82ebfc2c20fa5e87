/*
 * Creates GiftHolderFactory instances through a static create method that accepts a nullable send
 * request.
 */
package gift.data.holder;

import androidx.annotation.Nullable;

import app.gift.model.GiftSendRequest;

public class GiftHolderFactory {

  public GiftHolderFactory(GiftSendRequest request) {}

  public static GiftHolderFactory create(@Nullable GiftSendRequest request) {
    return new GiftHolderFactory(request);
  }
}
