/*
 * Shows a web payment dialog for an order. showPayment builds payment parameters from the order
 * payload and shows the fragment. During setup, initWidgets copies the provider name into url,
 * createWebView supplies a PaymentWebView, and configureWebView loads the page from a raw resource
 * and listens to its progress. That listener drives the progress bar and a lazily created progress
 * dialog; on error or completion it reports the error or finishes the payment, then dismisses the
 * dialog.
 */
package com.brivotec.oceanpayment.iap.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.iap.ui.WebPaymentFragment;
import com.brivotec.oceanpayment.iap.R;

import de.greenrobot.event.EventBus;
import iap.purchase.model.PurchaseOrder;
import payment.cashfree.PayMethod;
import payment.ocean.order.OceanPaymentParams;
import app.util2.DialogUtils;
import app.error2.RequestError;

public class OceanPaymentDialogFragment extends WebPaymentFragment {
    /**
     * Set by showPayment before show and read in initWidgets and configureWebView, so it must be
     * set before the fragment is shown.
     */
    public OceanPaymentParams payment;
    /**
     * Created on the first showLoading call and reused after that.
     */
    public ProgressDialog progressDialog;

    public static void showPayment(AppCompatActivity activity, String eventTag, PurchaseOrder order, String productId) {
        OceanPaymentParams payment = new OceanPaymentParams(order.orderPayload, eventTag);

        OceanPaymentDialogFragment dialog = new OceanPaymentDialogFragment();
        dialog.payment = payment;
        // The tag later used for error events is the product id, while the eventTag argument goes
        // into the payment parameters.
        dialog.eventTag = productId;

        dialog.show(activity.getSupportFragmentManager(), "oceanpayment");
    }

    // Helpers called from the page progress listener.
    public static void showLoadingFor(OceanPaymentDialogFragment fg) {
        fg.showLoading();
    }

    public static void hideLoadingFor(OceanPaymentDialogFragment fg) {
        fg.dismissProgress();
    }

    public static String getEventTagFor(OceanPaymentDialogFragment fg) {
        return fg.eventTag;
    }

    public static void finishPaymentFor(OceanPaymentDialogFragment fg) {
        fg.finishPayment();
    }

    public final void dismissProgress() {
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    public void initWidgets(Bundle bundle) {
        // Assigned before delegating to the base setup, so url is already in place when that setup
        // runs.
        url = payment.providerName;
        super.initWidgets(bundle);
    }

    @Override
    public void loadPageUrl() {}

    @Override
    public WebView createWebView() {
        Context context = getContext();
        // With no attached context no web view is made, and configureWebView then skips setup
        // because null fails its instanceof check.
        if (context == null) {
            return null;
        }

        return new PaymentWebView(context.getApplicationContext());
    }

    @Override
    public String getPaymentTitle() {
        return getString(R.string.ocean_payment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the progress dialog from staying on screen after the view is gone.
        dismissProgress();
    }

    @Override
    public void configureWebView() {
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        if(webView instanceof PaymentWebView) {
            ((PaymentWebView) webView).loadPaymentPage(payment, R.raw.oceanpayment);
            ((PaymentWebView) webView).setPageProgressListener(new PaymentWebView.PageProgressListener() {
                @Override
                public void onStart() {
                    showLoadingFor(OceanPaymentDialogFragment.this);
                }

                @Override
                public void onProgress(int status) {
                    progressBar.setProgress(status);
                    // Called on every progress tick, but showLoading only shows the dialog when it
                    // is not already showing.
                    showLoadingFor(OceanPaymentDialogFragment.this);
                }

                @Override
                public void onFinish() {
                    progressBar.setProgress(0);
                    hideLoadingFor(OceanPaymentDialogFragment.this);
                }

                @Override
                public void onError(RequestError error) {
                    // Posts a failure event keyed by the stored tag before dismissing, so
                    // subscribers learn of the error.
                    EventBus.getDefault().post(PayMethod.createTypeThree(getEventTagFor(OceanPaymentDialogFragment.this), "OceanPayment Error"));
                    hideLoadingFor(OceanPaymentDialogFragment.this);
                    // dismissAllowingStateLoss lets the dialog close even after the host has saved
                    // its state.
                    dismissAllowingStateLoss();
                }

                @Override
                public void onComplete() {
                    finishPaymentFor(OceanPaymentDialogFragment.this);
                    hideLoadingFor(OceanPaymentDialogFragment.this);
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    public final void showLoading() {
        if (progressDialog == null) {
            dismissProgress();
            progressDialog = new ProgressDialog(getActivity());
            // Touching outside cannot cancel it; a cancel by other means, such as the back key,
            // also cancels this fragment's own dialog.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (OceanPaymentDialogFragment.this.getDialog() != null) {
                        OceanPaymentDialogFragment.this.getDialog().cancel();
                    }
                }
            });
        }

        if (!progressDialog.isShowing()) {
            DialogUtils.showDialog(progressDialog);
        }
    }
}
