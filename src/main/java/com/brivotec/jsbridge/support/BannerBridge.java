/*
 * Adds showBanner and hideBanner page calls to BrowserBridge; each forwards its arguments by name
 * through dispatch and then reports success to the page at once, without waiting for the handler.
 */
package com.brivotec.jsbridge.support;

import android.webkit.WebView;

import jsbridge.JsCallback;

import org.json.JSONObject;

public class BannerBridge extends BrowserBridge {
    public BannerBridge(String str, WebView webView) {
        super(str, webView);
    }

    public void hideBanner(JSONObject jSONObject, JsCallback jsCallback) {
        dispatch("hideBanner", jSONObject, jsCallback);
        callbackSuccess(jsCallback);
    }

    public void showBanner(JSONObject jSONObject, JsCallback jsCallback) {
        dispatch("showBanner", jSONObject, jsCallback);
        callbackSuccess(jsCallback);
    }
}
