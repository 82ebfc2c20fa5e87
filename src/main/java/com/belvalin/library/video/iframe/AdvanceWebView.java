/*
 * WebView that records when it has been destroyed and afterwards ignores every load and reload
 * call. destroy sets the flag in a finally block, so it is set even when the framework call
 * throws. getUrl returns an empty string instead of null.
 */
package com.belvalin.library.video.iframe;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

public class AdvanceWebView extends WebView {
  /**
   * Volatile so a destroy on one thread is seen by load calls on another.
   */
  public volatile boolean destroyed = false;

  public AdvanceWebView(Context mContext) {
    this(mContext, null);
  }

  public AdvanceWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AdvanceWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void destroy() {
    try {
      super.destroy();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      destroyed = true;
    }
  }

  @Override
  public String getUrl() {
    String url = super.getUrl();
    // Callers always get a non-null string.
    return TextUtils.isEmpty(url) ? "" : url;
  }

  @Override
  public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    if (destroyed) {
      return;
    }
    super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
  }

  @Override
  public void loadUrl(String url) {
    if (destroyed) {
      return;
    }
    super.loadUrl(url);
  }

  @Override
  public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    if (destroyed) {
      return;
    }
    super.loadUrl(url, additionalHttpHeaders);
  }

  @Override
  public void reload() {
    if (destroyed) {
      return;
    }
    super.reload();
  }
}
