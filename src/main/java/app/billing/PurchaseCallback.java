/*
 * Continues a purchase once resolveOrder's order request answers: the order is saved with the
 * purchase data and handleSuccess starts. Both steps run whatever the error is, and saveOrder
 * skips a null order.
 */
package app.billing;

import app.error2.RequestError;
import payment.callback.EmptyPaymentCallback;
import iap.purchase.model.PurchaseOrder;

import e.d.a.a.j_2;

public class PurchaseCallback extends EmptyPaymentCallback {

        public final BasePurchaseManager flow;
        public final j_2 purchase;

        public PurchaseCallback(BasePurchaseManager flow, j_2 purchase) {
            this.flow = flow;
            this.purchase = purchase;
        }

        @Override
        public void onComplete(RequestError error, PurchaseOrder order) {
            BasePurchaseManager.applyPurchase(flow, order, purchase);
            flow.handleSuccess(order, purchase);
        }
    }
