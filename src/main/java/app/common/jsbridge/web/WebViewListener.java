package app.common.jsbridge.web;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * What a page does while it loads in a WebViewController's web view.
 */
public interface WebViewListener {
    void onPageStarted();

    void onPageFinished(WebView webView, String url);

    void onProgressChanged(WebView webView, int progress);

    /**
     * The page itself could not be loaded.
     */
    void onReceivedError();

    /**
     * The server answered the page with an HTTP error.
     */
    void onReceivedHttpError(WebResourceResponse response);
}
