/*
 * Reports payment outcomes to the shared event tracker as one event per outcome, each name
 * prefixed with the gateway id given at construction. Order ids are attached only when non-empty,
 * and error events always carry a message, falling back to a fixed text.
 */
package payment.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import e.u.ui.event.EventTracker;

public class PaymentAnalytics {

    public final String gatewayId;

    public PaymentAnalytics(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void notifyCancel() {
        EventTracker.getInstance().logEvent(gatewayId + "_payment_cancel");
    }

    /**
     * Example: with gatewayId "x" the event is named "x_payment_complete"; a null or empty orderId
     * is simply left out of the bundle.
     */
    public void notifyComplete(int checkOrderCount, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("check_order_count", checkOrderCount);

        if (!TextUtils.isEmpty(orderId)) {
            bundle.putString("order_id", orderId);
        }

        EventTracker.getInstance().logEvent(gatewayId + "_payment_complete", bundle);
    }

    public void notifyError(String errorMsg, String orderId) {
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(orderId)) {
            bundle.putString("order_id", orderId);
        }

        bundle.putString("error_msg", TextUtils.isEmpty(errorMsg) ? "unknown error" : errorMsg);
        EventTracker.getInstance().logEvent(gatewayId + "_payment_error", bundle);
    }

    public void notifyPending(String orderId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(orderId)) {
            bundle.putString("order_id", orderId);
        }

        EventTracker.getInstance().logEvent(gatewayId + "_payment_pending", bundle);
    }
}
