package iap.purchase;

/**
 * A purchaser that PurchaseManager can register under its getChannel key.
 */
public interface PurchaseChannel extends Purchaser {
    /**
     * Key under which this channel is registered.
     */
    String getChannel();
}
