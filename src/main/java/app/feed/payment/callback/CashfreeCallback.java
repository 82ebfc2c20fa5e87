package app.feed.payment.callback;

import com.gocashfree.cashfreesdk.CFPaymentService;

/**
 * The Cashfree payment's outcome, as the SDK's doPayment and UPI screen report it.
 */
public interface CashfreeCallback extends CFPaymentService.Callback {
}
