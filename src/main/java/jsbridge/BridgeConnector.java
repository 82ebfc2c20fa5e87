/*
 * Base for objects whose public (JSONObject, JsCallback) methods the page can call. Construction
 * adds a JsInterface under the fixed name "AndroidJsConnector", and that interface registers this
 * connector's class with BridgeRouter under injectName. The page may call connect(), and onReady
 * then re-registers the class and calls NDB.onReady back. The WebView is held weakly, so
 * isDetached turns true once the WebView is collected or detach() clears the reference.
 */
package jsbridge;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BridgeConnector {
    public final String injectName;
    public WeakReference<WebView> webViewRef;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeConnector(String injectName, WebView webView) {
        webViewRef = new WeakReference<>(webView);
        this.injectName = injectName;
        webView.addJavascriptInterface(new JsInterface(injectName), "AndroidJsConnector");
    }

    /**
     * Nests the given object under a "result" key; with null, putOpt adds nothing and an empty
     * object comes back.
     */
    public static JSONObject wrapResult(JSONObject jsonObject) {
        JSONObject result = new JSONObject();
        try {
            result.putOpt("result", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void detach() {
        // The interface is removed only while the WebView is still reachable. Pending onReady
        // posts are then dropped and the reference is cleared, so later calls see isDetached as
        // true.
        if (!isDetached() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWebView().removeJavascriptInterface("AndroidJsConnector");
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (webViewRef != null) webViewRef.clear();
    }

    public WebView getWebView() {
        return webViewRef != null ? webViewRef.get() : null;
    }

    public boolean isDetached() {
        return getWebView() == null;
    }

    public class JsInterface {

        public final String injectName;

        public JsInterface(String injectName) {
            this.injectName = injectName;
            BridgeRouter.register(injectName, BridgeConnector.this);
        }

        @JavascriptInterface
        public String getInjectName() {
            return injectName;
        }

        @JavascriptInterface
        @Deprecated
        public void connect() {
            onReady();
        }
    }

    @Deprecated
    public void onReady() {
        // JavascriptInterface methods run off the main thread, so the WebView work is posted to
        // the main looper and rechecks detachment first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDetached()) return;
                BridgeRouter.register(injectName, BridgeConnector.this);
                final String js = String.format("javascript:try{NDB.onReady('%s');}catch(e){}", injectName);
                getWebView().loadUrl(js);
            }
        });
    }
}
