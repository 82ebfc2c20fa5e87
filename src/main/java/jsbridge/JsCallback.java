/*
 * Sends a result back to the page by loading NDB.onFinish with the callback id and the JSON on the
 * main thread. For id "12" and {"ok":true}, it loads javascript:NDB.onFinish('12', {"ok":true});.
 */
package jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JsCallback {
    public String callbackId = "";
    public WeakReference<WebView> webViewRef;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsCallback(WebView webView, String callbackId) {
        webViewRef = new WeakReference<>(webView);
        this.callbackId = callbackId;
    }

    public void finish(final JSONObject finishParams) {
        final String js = String.format("javascript:NDB.onFinish('%s', %s);", callbackId, String.valueOf(finishParams));
        WebView webView = null;
        // Nothing is sent if the WebView has been collected or the id is empty or "null". A null
        // finishParams is written as null.
        if (webViewRef == null || webViewRef.get() == null || (webView = webViewRef.get()) == null) return;
        if (TextUtils.isEmpty(callbackId) || "null".equalsIgnoreCase(callbackId)) return;
        final WebView finalWebView = webView;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finalWebView.loadUrl(js);
            }
        });
    }
}
