/*
 * Concrete manager for channel "gp" that calls billingClient directly: queryPurchases reads the
 * stored list with f(skuType) and feeds it to onPurchasesUpdated, queryOrder builds g_2 parameters
 * from data.e() and the payload and passes the answer to handleConsumeResult, and the signature
 * check is TransactionCheck.hasTransId.
 */
package app.billing;

import android.text.TextUtils;

import app.billing.records.RecordStore;
import iap.purchase.model.PurchaseOrder;
import payment.transaction.TransactionCheck;
import e.u.ui.CollectionUtils;

import e.d.a.a.g_2;
import e.d.a.a.j_2;

public class GooglePlayPurchaseManager extends BasePurchaseManager {

    public GooglePlayPurchaseManager(String packageName, RecordStore storage) {
        super(packageName, storage);
    }

    @Override
    public void queryPurchases() {
        // Needs billingClient to exist; the result's a() and b() go on as the result and the list.
        j_2.a_2 result = billingClient.f(skuType);
        CollectionUtils.isNotEmpty(result.b());
        IapAnalytics.logCache(result);
        onPurchasesUpdated(result.a(), result.b());
    }

    @Override
    public void recordPurchase(PurchaseOrder cacheOrder, j_2 data) {
        // The inherited order is cleared unless its sku id equals data.g(); a null cacheOrder then
        // makes resolveOrder generate a new order.
        if (order == null || order.sku == null || !TextUtils.equals(order.sku.id, data.g())) {
            order = null;
        }
        resolveOrder(cacheOrder, data);
    }

    @Override
    public boolean verifySignature(String signature) {
        return TransactionCheck.hasTransId(signature);
    }

    @Override
    public String getChannel() {
        return "gp";
    }

    @Override
    public void queryOrder(String payload, PurchaseOrder order, j_2 data, boolean first) {
        g_2.b consumeParamsBuilder = g_2.e();
        consumeParamsBuilder.c(data.e());
        // An empty payload is passed as null.
        consumeParamsBuilder.b(TextUtils.isEmpty(payload) ? null : payload);
        g_2 consumeParams = consumeParamsBuilder.a();
        billingClient.a(consumeParams, (result, orderId) -> {
            handleConsumeResult(result, data, payload, order, first);
        });
    }
}
