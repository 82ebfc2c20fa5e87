/*
 * Completion callback for a purchase order, with added start and cancel notifications.
 */
package payment.callback;

import app.callback4.Callback;
import iap.purchase.model.PurchaseOrder;

public interface PaymentCallback extends Callback<PurchaseOrder> {
    void onStart();

    void onCancel();
}
