/*
 * Static helpers that turn billing steps into named EventTracker events. Each builds a Bundle with
 * the device ids and, where data is given, the order id, adds fields for its step and logs it; the
 * purchase managers call one at each stage.
 */
package app.billing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.error2.RequestError;
import iap.purchase.model.PurchaseOrder;
import e.u.ui.CollectionUtils;
import app.common.ui.DeviceUtils;
import app.core.ui.context.AppContextHolder;
import e.u.ui.event.EventTracker;

import e.d.a.a.e_2;
import e.d.a.a.j_2;

import java.util.List;

public class IapAnalytics {

    /**
     * Null entries are skipped, and while the result is still empty the next b() replaces it, so
     * no leading comma appears: two entries give "b1,b2".
     */
    public static String joinOrderIds(List<j_2> allPurchases) {
        String orderIds = "";
        for (j_2 item : allPurchases) {
            if (item == null) {
                continue;
            }
            if (TextUtils.isEmpty(orderIds)) {
                orderIds = item.b();
            } else {
                orderIds = orderIds + "," + item.b();
            }
        }
        return orderIds;
    }

    /**
     * Null or empty gives ""; longer text keeps its first 90 characters, so a 120-character
     * message loses the last 30.
     */
    public static String truncate(String error) {
        if (TextUtils.isEmpty(error)) {
            return "";
        }
        if (!TextUtils.isEmpty(error) && error.length() > 90) {
            error = error.substring(0, 90);
        }
        return error;
    }

    /**
     * aid and imsi are added only when non-empty; order_id comes from data.b() only when data is
     * non-null.
     */
    public static Bundle buildBundle(j_2 data) {
        Bundle bundle = new Bundle();
        Context context = AppContextHolder.getContext();
        String aid = DeviceUtils.getAid(context);
        if (!TextUtils.isEmpty(aid)) {
            bundle.putString("aid", aid);
        }
        String imsi = DeviceUtils.getImsi(context);
        if (!TextUtils.isEmpty(imsi)) {
            bundle.putString("imsi", imsi);
        }
        if (data != null) {
            bundle.putString("order_id", String.valueOf(data.b()));
        }
        return bundle;
    }

    public static void logSuccess(j_2 data) {
        if (data != null) {
            Bundle bundle = buildBundle(data);
            EventTracker.getInstance().logEvent("iap_google_purchase_sku_success", bundle);
        }
    }

    public static void logPending(j_2 data) {
        if (data != null) {
            Bundle bundle = buildBundle(data);
            EventTracker.getInstance().logEvent("iap_google_purchase_sku_pending", bundle);
        }
    }

    /**
     * Logs only when the list is non-empty, with all order ids joined by commas.
     */
    public static void logCache(j_2.a_2 result) {
        if (result != null && CollectionUtils.isNotEmpty(result.b())) {
            Bundle bundle = buildBundle(null);
            bundle.putString("cache_order_ids", joinOrderIds(result.b()));
            EventTracker.getInstance().logEvent("iap_google_cache_purchases", bundle);
        }
    }

    /**
     * order_id prefers the returned order, then cacheOrder, else 0; success requires an order and
     * no error.
     */
    public static void logCallback(RequestError error, PurchaseOrder cacheOrder, PurchaseOrder order) {
        Bundle bundle = buildBundle(null);
        long orderId = (order != null ? order.id : (cacheOrder != null ? cacheOrder.id : 0L));
        bundle.putString("order_id", String.valueOf(orderId));
        if (order != null && error == null) {
            EventTracker.getInstance().logEvent("iap_google_callback_success", bundle);
        } else {
            EventTracker.getInstance().logEvent("iap_google_callback_failed", bundle);
        }
    }

    public static void logGenerate(RequestError error) {
        Bundle bundle = buildBundle(null);
        if (error == null) {
            EventTracker.getInstance().logEvent("generate_order_success", bundle);
        } else {
            EventTracker.getInstance().logEvent("generate_order_failed", bundle);
        }
    }

    public static void logPrepareConsume(j_2 data, PurchaseOrder order) {
        if (data != null) {
            Bundle bundle = buildBundle(data);
            if (order != null) {
                bundle.putString("payload", order.developerPayload);
            }
            EventTracker.getInstance().logEvent("iap_google_prepare_consume_sku", bundle);
        }
    }

    /**
     * Success is judged by PurchaseUtils.isNew on billing.
     */
    public static void logConsume(j_2 data, e_2 billing) {
        if (data != null) {
            Bundle bundle = buildBundle(data);
            String eventName = PurchaseUtils.isNew(billing) ? "iap_google_consume_sku_success" : "iap_google_consume_sku_failed";
            EventTracker.getInstance().logEvent(eventName, bundle);
        }
    }

    /**
     * Logs only when d() is not 0, with c() cut to 90 characters and the channel as method.
     */
    public static void logRechargeFailure(j_2 data, PurchaseOrder order, e_2 billing, String channel) {
        if (billing != null && billing.d() != 0) {
            Bundle bundle = IapAnalytics.buildBundle(data);
            bundle.putString("error", IapAnalytics.truncate(billing.c()));
            if (order != null) {
                bundle.putString("server_order_id", String.valueOf(order.id));
            }

            bundle.putString("method", channel);
            EventTracker.getInstance().logEvent("recharge_failed", bundle);
        }
    }
}
