// Stand-in for the Cashfree SDK's UPI screen: pays through the payment service like any other
// method.
package com.gocashfree.cashfreesdk;

import android.app.Activity;

import org.json.JSONException;

import java.util.Map;

public class UPIActivity extends Activity {
    /** Starts a UPI payment. */
    public static void r(Activity activity, Map<String, String> params, String token,
                         CFPaymentService.Callback callback, String secretKey, CFPaymentService service) throws JSONException {
        service.doPayment(activity, params, token, callback, secretKey);
    }
}
