/*
 * Creates a WebView for an activity and wires it up: a settings pass turns on JavaScript and DOM
 * storage, a bridge from createBridge is attached to the activity, and a chrome client is built on
 * that bridge. The chrome client and a WebViewClient forward progress, page start and finish, and
 * main-frame errors to the listener. init must run before the fields and getters hold anything,
 * and release undoes its wiring.
 */
package app.common.jsbridge.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.brivotec.jsbridge.support.BrowserBridge;
import com.brivotec.jsbridge.webview.FixedWebView;

import jsbridge.BridgeChromeClient;

/**
 * Builds a web view for an activity with its JS bridge: the page's bridge calls (JS prompts) go
 * to the bridge that createBridge gives, and the page's loading is reported to the listener.
 */
public class WebViewController {
    public WebView webView;
    public BrowserBridge bridge;
    public BridgeChromeClient chromeClient;
    public WebViewListener listener;

    public void init(Activity activity, WebViewListener listener) {
        this.listener = listener;
        // The view must exist before setupSettings and createBridge run, because both read the
        // webView field.
        this.webView = new FixedWebView(activity);
        setupSettings();
        // The bridge is stored before it is attached, so the chrome client built below can wrap
        // it.
        this.bridge = createBridge();
        this.bridge.attach(activity);
        // The subclass calls super first so that the bridge's own handling still runs, then passes
        // the progress value (0 to 100, as WebView reports it) to the listener.
        this.chromeClient = new BridgeChromeClient(bridge) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // This reads the field rather than the init parameter, so a listener cleared by
                // release gets no more callbacks.
                if (WebViewController.this.listener != null) {
                    WebViewController.this.listener.onProgressChanged(view, newProgress);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (WebViewController.this.listener != null) {
                    WebViewController.this.listener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (WebViewController.this.listener != null) {
                    WebViewController.this.listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the top-level document reach the listener; a failing image or
                // script inside a page is not reported.
                if (request.isForMainFrame() && WebViewController.this.listener != null) {
                    WebViewController.this.listener.onReceivedError();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame() && WebViewController.this.listener != null) {
                    WebViewController.this.listener.onReceivedHttpError(errorResponse);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * The bridge the page reaches native code through; subclasses give their own.
     */
    @NonNull
    public BrowserBridge createBridge() {
        return new BrowserBridge("browser", webView);
    }

    public WebView getWebView() {
        return webView;
    }

    public BrowserBridge getBridge() {
        return bridge;
    }

    /**
     * Returns the same bridge as getBridge, under a second name.
     */
    public BrowserBridge getBrowser() {
        return bridge;
    }

    /**
     * Unhooks the bridge and destroys the web view; the controller can be initialised again.
     */
    public void release() {
        // The null checks let release run before init. The chrome client is released before the
        // view it serves is destroyed.
        if (chromeClient != null) {
            chromeClient.release();
        }
        if (webView != null) {
            webView.destroy();
        }
        listener = null;
    }

    public void destroy() {
        release();
    }
}
