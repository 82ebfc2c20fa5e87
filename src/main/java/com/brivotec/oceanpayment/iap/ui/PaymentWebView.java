/*
 * Builds the gateway's payment form from a raw HTML resource, fills its {{name}} placeholders with
 * the order's escaped values and loads it under the payment domain. The two clients turn page
 * events into calls on a PageProgressListener: load progress, page start and finish, main-frame
 * errors, and completion when a page whose URL begins with backUrl starts loading. backUrl is set
 * only by loadPaymentPage, so completion can be detected only after that call.
 */
package com.brivotec.oceanpayment.iap.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotec.iap.webview.AdvanceWebView;

import app.error2.RequestError;
import payment.ocean.order.OceanPaymentParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the gateway's payment form (a page in the raw resources whose {{name}} fields take the
 * order's values) and submits it to the gateway; the payment is over when the gateway sends the
 * user back to the order's backUrl.
 */
public class PaymentWebView extends AdvanceWebView {

    public interface PageProgressListener {
        void onStart();

        void onProgress(int status);

        void onFinish();

        void onError(RequestError error);

        void onComplete();
    }

    /**
     * May be null; every callback checks it before use.
     */
    public PageProgressListener pageProgressListener;
    public String backUrl;

    public PaymentWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pageProgressListener != null) {
                    pageProgressListener.onProgress(newProgress);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pageProgressListener == null) {
                    return;
                }
                // Loading the return address ends the payment, so it reports onComplete in place
                // of onStart. The match is on the prefix, so backUrl followed by a query string
                // still counts.
                if (!TextUtils.isEmpty(backUrl) && url != null && url.startsWith(backUrl)) {
                    pageProgressListener.onComplete();
                } else {
                    pageProgressListener.onStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageProgressListener != null) {
                    pageProgressListener.onFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of sub-resources such as images are ignored; only a failed main page
                // reaches the listener, with the WebView's error code and description.
                if (pageProgressListener != null && request.isForMainFrame()) {
                    pageProgressListener.onError(new RequestError(error.getErrorCode(), String.valueOf(error.getDescription())));
                }
            }
        });
    }

    public void setPageProgressListener(PageProgressListener listener) {
        this.pageProgressListener = listener;
    }

    public void loadPaymentPage(OceanPaymentParams payment, int pageRes) {
        // Kept for onPageStarted, which compares each new page against it.
        backUrl = payment.backUrl;
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("action", payment.providerName);
        fields.put("account", payment.account);
        fields.put("terminal", payment.terminal);
        fields.put("order_number", payment.orderNumber);
        fields.put("order_currency", payment.orderCurrency);
        fields.put("order_amount", payment.orderAmount);
        fields.put("methods", payment.methods);
        fields.put("backUrl", payment.backUrl);
        fields.put("noticeUrl", payment.noticeUrl);
        fields.put("billing_firstName", payment.billingFirstName);
        fields.put("billing_lastName", payment.billingLastName);
        fields.put("billing_email", payment.billingEmail);
        fields.put("signValue", payment.signValue);
        String page = readPage(pageRes);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Each value is HTML-escaped before it is substituted, so characters such as quotes, <
            // or & stay text inside the form. Every occurrence of a placeholder is replaced, and
            // placeholders with no matching key are left as they are.
            page = page.replace("{{" + field.getKey() + "}}", TextUtils.htmlEncode(String.valueOf(field.getValue())));
        }
        // The payment domain is the base URL, so relative URLs in the form resolve against it.
        loadDataWithBaseURL(payment.domain, page, "text/html", "utf-8", null);
    }

    /**
     * Reads the whole raw resource as UTF-8 text. If the read fails it returns an empty string,
     * and loadPaymentPage then loads an empty page.
     */
    public String readPage(int pageRes) {
        try (InputStream in = getResources().openRawResource(pageRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }
}
