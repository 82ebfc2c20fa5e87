/*
 * Opens the web payment page over a bare activity and checks that going back reports a cancelled
 * payment. showPayment takes an activity, a code, a checkout URL and an empty extra argument, then
 * loads the URL into the page's WebView. Payments collects PayMethod events from the greenrobot
 * EventBus. Pressing back posts exactly one event, of type two, matching the code "doky".
 */
package com.brivotec.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.iap.R;

import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import payment.cashfree.PayMethod;

@RunWith(RobolectricTestRunner.class)
public class WebPaymentFragmentTest {

    /**
     * Records each PayMethod posted while registered.
     */
    public static class Payments {
        public final List<PayMethod> events = new ArrayList<>();

        /**
         * This EventBus finds handlers by the onEvent method name, not by an annotation.
         */
        public void onEvent(PayMethod method) {
            events.add(method);
        }
    }

    @Test
    public void backOnThePaymentPageReportsTheGatewayCancelled() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Payments payments = new Payments();
        EventBus.getDefault().register(payments);
        try {
            // Idling afterwards runs the transaction and the page's load.
            WebPaymentFragment page = WebPaymentFragment.showPayment(activity, "doky", "https://pay.test/checkout", "");
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Payment", ((TextView) page.findViewById(R.id.title_textview)).getText().toString());
            // The checkout URL is loaded unchanged.
            assertEquals("https://pay.test/checkout", shadowOf(page.webView).getLastLoadedUrl());

            // Back on the page is treated as the gateway being cancelled.
            page.findViewById(R.id.back_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // One event per back press, of type two and carrying the page's code.
            assertEquals(1, payments.events.size());
            assertTrue(payments.events.get(0).isTypeTwo());
            assertTrue(payments.events.get(0).matchesCode("doky"));
        } finally {
            EventBus.getDefault().unregister(payments);
        }
    }
}
