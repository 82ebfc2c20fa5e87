// Stand-in for the Cashfree payment SDK. No payment gateway can be reached from here: a payment
// answers unpaid (failure, txStatus FAILED) unless a test has set the gateway's next answer with
// setTestResult, which is then used once.
package com.gocashfree.cashfreesdk;

import android.app.Activity;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class CFPaymentService {
    public static final CFPaymentService instance = new CFPaymentService();

    public static Map<String, String> testResult;

    public int orientation;

    public static CFPaymentService getCFPaymentServiceInstance() {
        return instance;
    }

    /** For tests only: the next payment succeeds with these result fields. */
    public static synchronized void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void doPayment(Activity activity, Map<String, String> params, String token, Callback callback, String secretKey)
            throws JSONException {
        Map<String, String> result;
        synchronized (CFPaymentService.class) {
            result = testResult;
            testResult = null;
        }
        if (result != null) {
            callback.onSuccess(result);
            return;
        }
        Map<String, String> failure = new HashMap<>();
        failure.put("orderId", params.get("orderId"));
        failure.put("txStatus", "FAILED");
        failure.put("txMsg", "No payment was made");
        callback.onFailure(failure);
    }

    /** Told of the payment's outcome. */
    public interface Callback {
        void onSuccess(Map<String, String> result);

        void onFailure(Map<String, String> result);

        void onCancel();
    }
}
