/*
 * Page-facing bridge whose savePayerInfo, unless detached, dispatches the call under the same name
 * and then at once reports success to the page.
 */
package com.brivotec.iap.ui.customer;

import android.webkit.WebView;

import com.brivotec.jsbridge.support.BaseBridge;
import com.brivotec.jsbridge.support.BrowserBridge;

import jsbridge.JsCallback;

import org.json.JSONObject;

public class PayerBridge extends BrowserBridge {
  public PayerBridge(String injectName, WebView webView) {
    super(injectName, webView);
  }

  public void savePayerInfo(JSONObject param, JsCallback callback) {
    if (this.isDetached()) {
      return;
    }

    this.dispatch("savePayerInfo", param, callback);
    BaseBridge.callbackSuccess(callback);
  }
}
