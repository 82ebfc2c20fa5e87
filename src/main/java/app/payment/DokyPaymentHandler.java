/*
 * Runs a payment through the "dk" channel. purchase first makes sure a customer phone is known,
 * either from PaymentIapConfig or by fetching the current user's profile. startPayment then shows
 * a contact dialog and, on submit, builds payer extras from the session and config before handing
 * off to the base startPurchase. When the base class reports the order ready, onOrderReady opens a
 * UPI activity if the payload has a deepLink. Otherwise it shows a web payment fragment at the
 * payload url, and it fails the payment when neither can be used.
 */
package app.payment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.dokypay.DokyPayUpiActivity;
import com.brivotec.iap.domain.SkuItem;
import com.brivotec.iap.ui.WebPaymentFragment;
import com.brivotec.user.domain.User;

import payment.analytics.PaymentAnalytics;
import payment.callback.PaymentCallback;
import iap.purchase.config.PaymentIapConfig;
import payment.cashfree.ContactInfoDialog;
import payment.gateway.EventGateway;
import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;
import app.error2.RequestError;
import e.u.ui.JsonBuilder;
import e.u.session.DefaultSession;
import login.core.LoginCenter;
import app.user.repository.UserCallback;
import app.user.repository.UserRepository;

public class DokyPaymentHandler extends EventGateway {

    /**
     * Assigned only when purchase has to fetch the profile, so it stays null while a cached phone
     * exists.
     */
    public UserRepository paymentTask;
    /**
     * Passed to the contact dialog on every startPayment; the no-argument constructor leaves it
     * false.
     */
    public boolean sandbox;

    public DokyPaymentHandler() {
        this(false);
    }

    public DokyPaymentHandler(boolean sandbox) {
        super(new PaymentAnalytics("doky"));
        this.sandbox = sandbox;
    }

    @Override
    public String getChannel() {
        // The same code is passed to WebPaymentFragment.showPayment in onOrderReady.
        return "dk";
    }

    @Override
    public void purchase(Activity context, SkuItem skuItem, ProductItem productItem, PaymentCallback callback) {
        // Runs before either branch, so the base class sees every purchase whether or not a
        // profile fetch follows.
        super.purchase(context, skuItem, productItem, callback);
        // A non-empty cached phone skips the network profile fetch entirely.
        if (!TextUtils.isEmpty(PaymentIapConfig.getInstance().getCustomerPhone())) {
            startPayment(callback, productItem, skuItem);
            return;
        }
        this.paymentTask = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();
        // startPayment runs on completion even when the request fails; a null user leaves the
        // stored phone unchanged.
        paymentTask.fetchProfile2(DefaultSession.getInstance().getCurrentUser().id, new UserCallback() {
            @Override
            public void onComplete(RequestError requestError, User user) {
                if (user != null) {
                    PaymentIapConfig.getInstance().setCustomerPhone(user.language);
                }
                startPayment(callback, productItem, skuItem);
            }
        });
    }

    public final void startPayment(final PaymentCallback callback, final ProductItem productItem, final SkuItem skuItem) {
        // The activity may be gone by the time the async profile callback arrives; this path
        // returns without notifying the callback.
        if (!isActivityAlive()) {
            Log.e("", "### activity is null!");
            return;
        }
        ContactInfoDialog.showContactDialogIfIncomplete(getActivity(), skuItem, productItem, new ContactInfoDialog.SubmitListener() {
            @Override
            public void onSubmit(String name, String phone) {
                // Built only after submit, so the phone and email are read from config as they
                // stand at that moment, and extras is set before the purchase starts.
                extras = JsonBuilder.create()
                        .put("payerName", DefaultSession.getInstance().getCurrentUser().nickname)
                        .put("payerMobile", PaymentIapConfig.getInstance().getCustomerPhone())
                        .put("payerEmail", PaymentIapConfig.getInstance().getCustomerEmail()).build();
                startPurchase(skuItem, productItem, callback);
            }

            @Override
            public void onCancel() {
                // Cancelling the contact dialog cancels the payment; no purchase is started.
                cancelPayment();
            }
        }, sandbox);

    }

    @Override
    public void onOrderReady(PurchaseOrder order, SkuItem skuItem, final ProductItem productItem, final PaymentCallback callback) {

        if (!isActivityAlive()) {
            Log.e("", "### activity is null!");
            return;
        }

        // The order is stored and the retry counter reset for each newly ready order.
        this.order = order;
        this.retryCount = 0;

        // A non-empty deepLink takes priority over the url; a null payload yields an empty link
        // and falls through to the error check below.
        String deepLink = order.orderPayload != null ? order.orderPayload.optString("deepLink") : "";
        if (order.orderPayload != null && !TextUtils.isEmpty(deepLink)) {
            DokyPayUpiActivity.launch(deepLink, getActivity());
            return;
        }

        boolean isError = false;
        String errorMessage = "";
        // For example a payload of {"url":""} sets isError with the "orderPayload or
        // orderPayload.data is empty" message.
        if (order.orderPayload == null || TextUtils.isEmpty(order.orderPayload.optString("url"))) {
            isError = true;
            errorMessage = "orderPayload or orderPayload.data is empty";
        } else {
            String redirectUrl = order.orderPayload.optString("url");
            String successUrl = order.orderPayload.optString("backUrl");
            // The url was already checked as non-empty above, so in practice this branch errors
            // only when the activity is not an AppCompatActivity.
            if (!(getActivity() instanceof AppCompatActivity) || TextUtils.isEmpty(redirectUrl)) {
                isError = true;
                errorMessage = TextUtils.isEmpty(redirectUrl) ? "redirect_url is empty" : "activity is not AppCompatActivity";
            } else {
                WebPaymentFragment.showPayment((AppCompatActivity) getActivity(), getChannel(), redirectUrl, successUrl);
            }
        }

        // A single failure exit reports whichever message was chosen; the success paths never
        // reach failPayment.
        if (isError) {
            failPayment(errorMessage);
        }
    }
}
