/*
 * Builds a PayerBridge named "payer" around the inherited webView each time createBridge is
 * called.
 */
package payment.cashfree.bridge;

import androidx.annotation.NonNull;

import com.brivotec.iap.ui.customer.PayerBridge;
import com.brivotec.jsbridge.support.BrowserBridge;

import app.common.jsbridge.web.WebViewController;

public class PayerBridgeProvider extends WebViewController {
    @Override
    @NonNull
    public BrowserBridge createBridge() {
        return new PayerBridge("payer", webView);
    }
}
