/*
 * WebView that remembers being destroyed and then ignores every load and reload request, and whose
 * getUrl returns an empty string instead of null.
 */
package com.brivotec.iap.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

public class AdvanceWebView extends WebView {
  /**
   * Volatile so a load call on another thread sees the flag set by destroy.
   */
  public volatile boolean destroyed = false;

  public AdvanceWebView(Context context) {
    this(context, null);
  }

  public AdvanceWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AdvanceWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void destroy() {
    // An exception from the platform destroy is printed and swallowed; finally sets the flag
    // either way, so later loads are skipped even after a failed destroy.
    try {
      super.destroy();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      this.destroyed = true;
    }

  }

  @Override
  public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
      String historyUrl) {
    if (!this.destroyed) {
      super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
  }

  @Override
  public void loadUrl(String url) {
    if (!this.destroyed) {
      super.loadUrl(url);
    }
  }

  @Override
  public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    if (!this.destroyed) {
      super.loadUrl(url, additionalHttpHeaders);
    }
  }

  @Override
  public void reload() {
    if (!this.destroyed) {
      super.reload();
    }
  }

  @Override
  public String getUrl() {
    String url = super.getUrl();
    return TextUtils.isEmpty(url) ? "" : url;
  }
}
