// Stand-in for Play Billing's BillingClient under its shrunk name (a store: not rebuilt). It answers unpaid:
// the store sells nothing and owns nothing, unless a test's own call puts products (sell) or purchases (own)
// into it; a purchase flow for a product with no owned purchase answers ITEM_UNAVAILABLE.
package e.d.a.a;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {

    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;

    /** Products and purchases that only a test puts in. */
    public static final List<m_2> products = Collections.synchronizedList(new ArrayList<>());
    public static final List<j_2> purchases = Collections.synchronizedList(new ArrayList<>());

    public final l_2 listener;
    public boolean ready;

    public b(l_2 listener) {
        this.listener = listener;
    }

    /** A test's own call: the store sells this product. */
    public static void sell(m_2 product) {
        products.add(product);
    }

    /** A test's own call: the user owns this purchase. */
    public static void own(j_2 purchase) {
        purchases.add(purchase);
    }

    public static e_2 result(int code, String message) {
        return new e_2(code, message);
    }

    /** newBuilder(context) */
    public static b_2 e(Context context) {
        return new b_2();
    }

    /** isReady() */
    public boolean c() {
        return ready;
    }

    /** startConnection(listener) */
    public void h(c_2 stateListener) {
        ready = true;
        stateListener.a(result(BillingClient.BillingResponseCode.OK, ""));
    }

    /** querySkuDetailsAsync(params, listener) */
    public void g(n_2 params, o_2 detailsListener) {
        List<m_2> found = new ArrayList<>();
        for (m_2 product : new ArrayList<>(products)) {
            if (params.skus.contains(product.c())) {
                found.add(product);
            }
        }
        detailsListener.a(result(BillingClient.BillingResponseCode.OK, ""), found);
    }

    /** launchBillingFlow(activity, params) */
    public e_2 d(Activity activity, d_2 params) {
        for (j_2 purchase : new ArrayList<>(purchases)) {
            if (params.skuDetails != null && purchase.g().equals(params.skuDetails.c())) {
                e_2 ok = result(BillingClient.BillingResponseCode.OK, "");
                if (listener != null) {
                    listener.onPurchasesUpdated(ok, Collections.singletonList(purchase));
                }
                return ok;
            }
        }
        e_2 unavailable = result(ITEM_UNAVAILABLE, "Nothing is sold here");
        if (listener != null) {
            listener.onPurchasesUpdated(unavailable, null);
        }
        return unavailable;
    }

    /** queryPurchases(skuType) */
    public j_2.a_2 f(String skuType) {
        return new j_2.a_2(result(BillingClient.BillingResponseCode.OK, ""), new ArrayList<>(purchases));
    }

    /** consumeAsync(params, listener) */
    public void a(g_2 params, h_2 consumeListener) {
        for (j_2 purchase : new ArrayList<>(purchases)) {
            if (purchase.e().equals(params.purchaseToken)) {
                purchases.remove(purchase);
                consumeListener.onConsumeResponse(result(BillingClient.BillingResponseCode.OK, ""), params.purchaseToken);
                return;
            }
        }
        consumeListener.onConsumeResponse(result(ITEM_NOT_OWNED, "Not owned"), params.purchaseToken);
    }

    /** The client's builder. */
    public static class b_2 {

        public l_2 listener;

        /** enablePendingPurchases() */
        public b_2 b() {
            return this;
        }

        /** setListener(listener) */
        public b_2 c(l_2 listener) {
            this.listener = listener;
            return this;
        }

        /** build() */
        public b a() {
            return new b(listener);
        }
    }
}
