/*
 * Issues the order-related REST calls through the API interface supplied by the base class and
 * converts each JSON response before handing it to the caller's callback. Every call is
 * asynchronous via enqueue, so results arrive later on the callback. Order creation and purchase
 * confirmation both send a JSON body and parse the reply into a PurchaseOrder.
 */
package payment.api;

import com.brivotec.iap.api.PurchaseOrderApi;
import com.brivotec.iap.domain.SkuItem;

import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import iap.purchase.PurchaseManager;
import payment.callback.PaymentCallback;
import iap.purchase.model.CoinBalance;
import iap.purchase.model.PurchaseOrder;
import payment.parser.PendingOrderParser;
import e.u.ui.JsonBuilder;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class PurchaseOrderService extends BaseOrderApi<PurchaseOrderApi> {
    public PurchaseOrderService() {
        super();
    }

    public void fetchWalletAssets(Callback<CoinBalance> callback) {
        getApi().getWalletAssets().enqueue(new JsonObjectCallback<>(callback, PurchaseManager.getInstance().getBalance()));
    }

    public void fetchPendingOrder(long transactionID, Callback<PurchaseOrder> callback) {
        getApi().fetchPendingRecordDetail(transactionID).enqueue(new JsonObjectCallback<>(callback, new PendingOrderParser()));
    }

    public void generateOrder(String method, String type, SkuItem skuItem, JSONObject extInfo, PaymentCallback callback) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.newBuilder();
        // An existing transaction is identified by its positive sequence number; otherwise the
        // order is keyed by SKU id, so a sequenceNumber of 0 sends sku_id only.
        if (skuItem.sequenceNumber > 0) {
            builder.put("transaction_id", skuItem.sequenceNumber);
        } else {
            builder.put("sku_id", skuItem.id);
        }

        builder.putOpt("ext_info", extInfo);
        JSONObject params = builder.build();

        // Extras are sent as an extra argument only when present, which selects between the two
        // generateOrder overloads.
        if (skuItem.extras != null && skuItem.extras.size() > 0) {
            getApi().generateOrder(method, type, toJsonBody(params), skuItem.extras).enqueue(new JsonObjectCallback<>(callback, new PendingOrderParser()));

        } else {
            getApi().generateOrder(method, type, toJsonBody(params)).enqueue(new JsonObjectCallback<>(callback, new PendingOrderParser()));
        }
    }

    public void submitPurchaseCallback(String payload, String method, String type, String sign, String data, PaymentCallback callback) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.newBuilder();
        builder.putOpt("payload", payload);
        builder.putOpt("sign", sign);
        builder.putOpt("data", data);
        JSONObject jsonBody = builder.build();

        RequestBody requestBody = toJsonBody(jsonBody);
        // The reply is parsed the same way as an order creation reply, into a PurchaseOrder.
        getApi().purchaseSuccessCallback(method, type, requestBody).enqueue(new JsonObjectCallback<>(callback, new PendingOrderParser()));
    }
}
