// Stand-in for Play Billing's BillingClient under its shrunk name: hands every call on to the client of
// com.android.billingclient.api, which answers unpaid unless a test has set a purchase, and passes its
// answers back under the shrunk types.
package e.d.a.a;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class b {

    public final BillingClient client;

    public b(BillingClient client) {
        this.client = client;
    }

    /** newBuilder(context) */
    public static b_2 e(Context context) {
        return new b_2(BillingClient.newBuilder(context));
    }

    /** isReady() */
    public boolean c() {
        return client.isReady();
    }

    /** startConnection(listener) */
    public void h(final c_2 stateListener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                stateListener.a(e_2.of(billingResult));
            }

            @Override
            public void onBillingServiceDisconnected() {
                stateListener.b();
            }
        });
    }

    /** querySkuDetailsAsync(params, listener) */
    public void g(n_2 params, o_2 detailsListener) {
        client.querySkuDetailsAsync(params, (result, details) -> detailsListener.a(e_2.of(result), m_2.of(details)));
    }

    /** launchBillingFlow(activity, params) */
    public e_2 d(Activity activity, d_2 params) {
        return e_2.of(client.launchBillingFlow(activity, params));
    }

    /** queryPurchases(skuType) */
    public j_2.a_2 f(String skuType) {
        return new j_2.a_2(client.queryPurchases(skuType));
    }

    /** endConnection() */
    public void b() {
        client.endConnection();
    }

    /** consumeAsync(params, listener) */
    public void a(g_2 params, h_2 consumeListener) {
        client.consumeAsync(params, (result, token) -> consumeListener.onConsumeResponse(e_2.of(result), token));
    }

    /** The client's builder. */
    public static class b_2 {

        public final BillingClient.Builder builder;

        public b_2(BillingClient.Builder builder) {
            this.builder = builder;
        }

        /** enablePendingPurchases() */
        public b_2 b() {
            builder.enablePendingPurchases();
            return this;
        }

        /** setListener(listener) */
        public b_2 c(l_2 listener) {
            builder.setListener((result, purchases) -> listener.onPurchasesUpdated(e_2.of(result), j_2.of(purchases)));
            return this;
        }

        /** build() */
        public b a() {
            return new b(builder.build());
        }
    }
}
