/*
 * Drives a purchase to one of four endings: complete, fail, cancel or timeout. Each ending reports
 * to the listener where one is set, logs analytics and resets shared state. Status is polled by a
 * repeating task posted on the handler, with delays that grow with retryCount until the check
 * count runs out. reset clears the listener, the order, any pending posts and the counter, so
 * every ending stops further polling.
 */
package payment.gateway;

import androidx.annotation.NonNull;

import app.error2.RequestError;
import iap.purchase.BasePurchaser;
import payment.analytics.PaymentAnalytics;
import payment.api.PurchaseOrderService;
import iap.purchase.model.PurchaseOrder;

public abstract class BaseGateway extends BasePurchaser {

    /**
     * Counts status checks that returned no settled order; it sets the poll delay and is reported
     * on completion.
     */
    public int retryCount = 0;
    public final PaymentAnalytics analytics;

    public BaseGateway(@NonNull PaymentAnalytics analytics) {
        super();
        this.analytics = analytics;
    }

    public BaseGateway(@NonNull PurchaseOrderService service, @NonNull PaymentAnalytics analytics) {
        super(service);
        this.analytics = analytics;
    }

    public Runnable pollTask;

    // Checks the current order's status once and schedules another check while it is unsettled
    public Runnable createPollTask() {
        return () -> {
            // A task that runs after reset finds no order and stops without scheduling another
            // check.
            if (order == null) {
                return;
            }

            repository.fetchPendingOrder(order.id, (error, response) -> {
                if (response != null && response.isPending()) {
                    completePayment(response);
                } else if (response != null && response.isDelivered()) {
                    failPayment("Payment Failed");
                } else {
                    scheduleNextPoll();
                    if (order != null) retryCount++;
                }
            });
        };
    }

    public String getOrderId() {
        // Returns an empty string when there is no order, which analytics then leaves out.
        return order != null ? String.valueOf(order.id): "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reset();
    }

    public void failPayment(String errorMessage) {
        dismissProgress();

        if (listener != null) {
            listener.onComplete(RequestError.create(0, errorMessage), null);
        }

        analytics.notifyError(errorMessage, getOrderId());
        reset();
    }

    public void cancelPayment() {
        if (listener != null) {
            listener.onCancel();
        }
        reset();
        analytics.notifyCancel();
    }

    public void completePayment(PurchaseOrder order) {
        dismissProgress();
        // Analytics is logged before reset zeroes retryCount, so the reported count is the number
        // of checks made.
        analytics.notifyComplete(retryCount, getOrderId());

        if (listener != null) {
            listener.onComplete(null, order);
        }

        reset();
    }

    public void timeoutPayment() {
        dismissProgress();

        if (listener != null) {
            listener.onComplete(null, order);
        }

        analytics.notifyPending(getOrderId());
        reset();
    }

    public void reset() {
        dismissProgress();
        listener = null;
        order = null;

        if(handler != null) {
            // Removing every pending post on the handler also cancels any scheduled poll.
            handler.removeCallbacksAndMessages(null);
        }

        retryCount = 0;
    }

    public void scheduleNextPoll() {
        long delayMillis;

        // Back off as retries grow; give up as pending after too many checks
        if (retryCount <= 0) {
            // Example: retryCount 0 waits 1 s, 1 to 5 wait 5 s, 6 to 8 wait 10 s, and 9 or more
            // ends as pending without another check.
            delayMillis = 1000;
        } else if (retryCount <= 5) {
            delayMillis = 5000;
        } else if (retryCount > 8) {
            timeoutPayment();
            return;
        } else {
            delayMillis = 10000;
        }

        if (pollTask == null) {
            pollTask = createPollTask();
        }

        handler.postDelayed(pollTask, delayMillis);
    }
}
