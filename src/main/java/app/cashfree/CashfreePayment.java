/*
 * Runs a Cashfree checkout for one product. purchase first collects contact details, then
 * routePurchase either opens the card-entry dialog or starts the purchase directly. When an order
 * arrives, onOrderReady copies its token and order fields into paymentParams and hands them to the
 * Cashfree SDK. The SDK answers through one CashfreeCallback: success goes to sendResult, which
 * submits the response to the repository and relays that reply, while failure goes to
 * reportFailure and cancel goes to cancelPayment. paymentParams is rebuilt on each purchase and
 * filled in stages by the contact step, the card dialog and the order payload, so toMap is only
 * called after all three have run.
 */
package app.cashfree;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.gocashfree.cashfreesdk.CFPaymentService;
import com.gocashfree.cashfreesdk.UPIActivity;
import com.brivotec.iap.domain.SkuItem;

import app.cashfree.dialog.CardDialog;
import e.u.ui.event.EventTracker;
import app.feed.payment.callback.CashfreeCallback;
import app.error2.RequestError;
import iap.purchase.BasePurchaser;
import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;
import payment.callback.EmptyPaymentCallback;
import payment.callback.PaymentCallback;
import payment.cashfree.ContactInfoDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CashfreePayment extends BasePurchaser {
    public final String appId;
    public final String secretKey;
    /**
     * Forwarded to ContactInfoDialog along with the contact step's listener.
     */
    public boolean sandbox = false;

    public PaymentParams paymentParams;
    public ResolveFilter resultListener;

    public CashfreePayment(String appId, String secretKey, boolean sandbox) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.sandbox = sandbox;
    }

    @Override
    public String getChannel() {
        // Also recorded as the "method" value of every recharge_failed event logged by
        // reportFailure.
        return "cf";
    }

    @Override
    public void purchase(Activity activity, SkuItem currency, ProductItem productItem, PaymentCallback callback) {
        // The base call runs before the alive check, and if the activity is gone the method
        // returns without invoking the callback at all.
        super.purchase(activity, currency, productItem, callback);
        if (!this.isActivityAlive()) {
            Log.e("", "### purchase error , activity is null !!! ");
            return;
        }
        // A new instance per purchase keeps customer, card and order fields from an earlier
        // purchase out of this one.
        this.paymentParams = new PaymentParams();
        if (this.paymentParams.isCustomerMissing()) {
            // On submit, the phone and email are stored before routing, because toMap reads them
            // later. On cancel, the payment is cancelled and nothing is routed.
            ContactInfoDialog.showDialogOrCallback(this.getActivity(), currency, productItem, new ContactInfoDialog.SubmitListener() {
                @Override
                public void onSubmit(String phone, String email) {
                    CashfreePayment.this.paymentParams.setCustomerDetails(phone, email);
                    CashfreePayment.this.routePurchase(currency, productItem, callback);
                }

                @Override
                public void onCancel() {
                    cancelPayment(callback);
                }
            }, this.sandbox);
        } else {
            this.routePurchase(currency, productItem, callback);
        }
    }

    public final void routePurchase(SkuItem currency, ProductItem productItem, PaymentCallback callback) {
        // isCard calls equalsIgnoreCase on productItem.currency, so a null payment option throws
        // here instead of choosing a path.
        if (PaymentParams.isCard(productItem.currency)) {
            this.showCardDialog(currency, productItem, callback);
        } else {
            this.startPurchase(currency, productItem, callback);
        }
    }

    public final void showCardDialog(SkuItem currency, ProductItem productItem, PaymentCallback callback) {
        CardDialog.showDialog(this.getActivity(), this.paymentParams, new CardDialog.Listener() {
            @Override
            public void onComplete() {
                CashfreePayment.this.startPurchase(currency, productItem, callback);
            }

            @Override
            public void onCancel() {
                cancelPayment(callback);
            }
        });
    }

    @Override
    public void onOrderReady(PurchaseOrder order, SkuItem currency, ProductItem productItem, PaymentCallback callback) {
        // optString yields an empty string for any missing key. If the payload itself is null, the
        // order fields keep whatever the params already hold, which is null on a fresh instance.
        if (order.orderPayload != null) {
            this.paymentParams.setOrderDetails(order.orderPayload.optString("token"),
                    String.valueOf(order.orderPayload.optString("orderId")),
                    String.valueOf(order.orderPayload.optString("orderAmount")),
                    order.orderPayload.optString("notifyUrl"));
        }
        CFPaymentService cfPaymentService = CFPaymentService.getCFPaymentServiceInstance();
        cfPaymentService.setOrientation(0);

        // These defaults reach reportFailure only if an exception escapes before the SDK call
        // returns normally.
        String ERROR = "Unknown Error";
        int subRet = 257;

        try {
            CashfreeCallback cashfreeCallback = new CashfreeCallback() {
                @Override
                public void onSuccess(Map<String, String> json) {
                    CashfreePayment.this.sendResult(json, order, productItem, callback);
                }

                @Override
                public void onFailure(Map<String, String> jsonParams) {
                    String errorMessage;
                    try {
                        // An empty or absent txMsg falls back to the whole response map as JSON.
                        // For example, {txStatus=FAILED} becomes "CashFree SDK
                        // ERROR:{"txStatus":"FAILED"}".
                        errorMessage = TextUtils.isEmpty(jsonParams.get("txMsg")) ? "CashFree SDK ERROR:" + new JSONObject(jsonParams).toString() : jsonParams.get("txMsg");
                    } catch (Throwable t) {
                        t.printStackTrace();
                        errorMessage = "Unknown SDK error";
                    }
                    CashfreePayment.this.reportFailure(order, 257, errorMessage, callback);
                }

                @Override
                public void onCancel() {
                    try {
                        CashfreePayment.this.cancelPayment(callback);
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            };

            // The progress indicator is closed before the SDK screen opens, and every later
            // outcome path closes it again.
            dismissProgress();
            // UPI payments go through UPIActivity.r, which also receives the service instance.
            // Every other option uses doPayment. Both receive the same parameter map, token and
            // callback.
            if (PaymentParams.isUpi(productItem.currency)) {
                UPIActivity.r(
                        this.getActivity(),
                        this.paymentParams.toMap(appId, productItem, currency.currency),
                        this.paymentParams.getToken(),
                        cashfreeCallback,
                        this.secretKey,
                        cfPaymentService
                );
            } else {
                cfPaymentService.doPayment(this.getActivity(),
                        this.paymentParams.toMap(appId, productItem, currency.currency),
                        this.paymentParams.getToken(),
                        cashfreeCallback,
                        this.secretKey
                );
            }
            // Only the exception paths below fall through to reportFailure.
            return;
        } catch (JSONException e) {
            // A JSONException switches to code 258 with "Parse Error". Any other Exception keeps
            // the defaults of 257 and "Unknown Error".
            ERROR = "Parse Error";
            subRet = 258;
        } catch (Exception e) {
            // ignore
        }

        reportFailure(order, subRet, ERROR, callback);
    }

    public ResolveFilter getResultListener() {
        return this.resultListener;
    }

    /**
     * Returns "" for null or empty input and cuts anything longer to its first 90 characters. A
     * 120-character reason is logged as its first 90, and a 50-character one passes through
     * unchanged.
     */
    public final String truncate(String value) {
        String result = "";
        if (!TextUtils.isEmpty(value)) {
            result = value;
        }

        if (!TextUtils.isEmpty(value) && value.length() > 90) {
            result = value.substring(0, 90);
        }

        return result;
    }


    public void cancelPayment(PaymentCallback callback) {
        this.dismissProgress();
        if (null != callback) {
            callback.onCancel();
        }
    }

    /**
     * The callback hears about the failure before the analytics event is logged, and the order id
     * is added to the event only when an order exists.
     */
    public void reportFailure(PurchaseOrder order, int code, String message, PaymentCallback callback) {
        this.dismissProgress();
        RequestError error = new RequestError(code, message);
        if (callback != null) {
            callback.onComplete(error, null);
        }

        Bundle bundle = new Bundle();
        bundle.putString("error", this.truncate(error.reason));
        if (order != null) {
            bundle.putString("order_id", String.valueOf(order.id));
        }
        bundle.putString("method", this.getChannel());
        EventTracker.getInstance().logEvent("recharge_failed", bundle);
    }

    /**
     * The SDK response map is submitted to the repository as a JSON string. The caller sees
     * onStart first, then onComplete with the repository's error and order.
     */
    public final void sendResult(Map<String, String> json, PurchaseOrder order, ProductItem productItem, PaymentCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", String.valueOf(order.id));
        EventTracker.getInstance().logEvent("cashfree_purchase_success", bundle);

        if (callback != null) {
            callback.onStart();
        }

        // Inside this listener, order refers to the repository's reply, which shadows the order
        // passed to sendResult.
        this.repository.submitPurchaseCallback(null, productItem.channel, productItem.title, null, new JSONObject(json).toString(), new EmptyPaymentCallback() {
            @Override
            public void onComplete(RequestError error, PurchaseOrder order) {
                Bundle bundle = new Bundle();
                if (order != null) {
                    bundle.putString("order_id", String.valueOf(order.id));
                }

                // Only a reply with no error and a non-null order counts as success. Any other
                // combination logs cashfree_callback_failed, and the pair is still forwarded
                // unchanged.
                if (error == null && order != null) {
                    EventTracker.getInstance().logEvent("cashfree_callback_success", bundle);
                } else {
                    EventTracker.getInstance().logEvent("cashfree_callback_failed", bundle);
                }

                if (callback != null) {
                    callback.onComplete(error, order);
                }
            }

            @Override
            public void onCancel() {
                cancelPayment(callback);
            }
        });
    }
}
