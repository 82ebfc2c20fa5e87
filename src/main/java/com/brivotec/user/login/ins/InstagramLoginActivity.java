/*
 * Shows an Instagram OAuth authorization page in a WebView and returns the authorization code to
 * the caller as an activity result. onCreate needs the client_id and redirect_url extras, builds
 * the prefix that marks the redirect, wires the back button and starts loading the page. Each
 * navigation goes through shouldOverrideUrlLoading, where handleRedirect looks for the redirect
 * carrying a code and sets RESULT_OK before the activity finishes. The back button gives result
 * -2, and HTTP errors that HttpUtils counts as client errors give RESULT_CANCELED.
 */
package com.brivotec.user.login.ins;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.user.http.HttpUtils;

import app.mvp.view.MvpView;

public class InstagramLoginActivity extends Activity implements MvpView {
  public ImageView backButton;
  public WebView webView;
  public ProgressBar progressBar;

  public String clientId;
  public String redirectUrl;
  public String redirectPrefix;

  public static ProgressBar getProgressBar(InstagramLoginActivity activity) {
    return activity.progressBar;
  }

  public static void notifyLoadError(InstagramLoginActivity activity, WebView view, int errCode, String errDesc, String errUrl) {
    activity.onLoadError(view, errCode, errDesc, errUrl);
  }

  /**
   * Puts clientId and redirectUrl from the intent into the authorize query and asks for a code
   * response. Its only caller runs after onCreate has checked that both values are non-empty.
   */
  public final String buildAuthUrl() {
    return String.format(
        "https://api.instagram.com/oauth/authorize?client_id=%s&redirect_uri=%s&response_type=code",
        this.clientId,
        this.redirectUrl);
  }

  /**
   * Only statuses that HttpUtils.isClientError accepts end the flow: the page is blanked, the
   * result is cancelled and the activity closes. Other errors leave the page as it is.
   */
  public final void onLoadError(WebView view, int errCode, String errDesc, String errUrl) {
    if (HttpUtils.isClientError(errCode)) {
      view.loadUrl("about:blank");
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  public final void setupBackButton() {
    this.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setResult(-2);
        finish();
      }
    });
  }

  public void setupWebView() {
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);

    this.webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // Below 100 the bar shows the current percentage; at 100 it is hidden.
        if (newProgress < 100) {
          getProgressBar(InstagramLoginActivity.this).setVisibility(View.VISIBLE);
          getProgressBar(InstagramLoginActivity.this).setProgress(newProgress);
          return;
        }

        getProgressBar(InstagramLoginActivity.this).setVisibility(View.GONE);
      }
    });

    this.webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          notifyLoadError(InstagramLoginActivity.this, view, errorResponse.getStatusCode(), "", request.getUrl().toString());
        }
      }

      // Returning true stops the WebView from loading the URL on its own. A redirect URL is never
      // loaded and the activity finishes, while any other URL is loaded explicitly in the same
      // view.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (handleRedirect(url)) {
          finish();
        } else {
          view.loadUrl(url);
        }

        return true;
      }
    });

    this.webView.loadUrl(buildAuthUrl());
  }

  /**
   * Returns true only when the url starts with redirectPrefix and HttpUtils finds a non-empty
   * code, after storing the code under InsDataCode with RESULT_OK. A matching URL without a code
   * returns false.
   */
  public boolean handleRedirect(String url) {
    try {
      if (TextUtils.isEmpty(url) || !url.startsWith(redirectPrefix)) {
        return false;
      }

      String code = HttpUtils.getQueryCode(url);
      if (!TextUtils.isEmpty(code)) {
        Intent intent = new Intent();
        intent.putExtra("InsDataCode", code);
        setResult(RESULT_OK, intent);
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();

      setResult(-2);
      finish();
    }

    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ins_activity_login);

    Intent intent = getIntent();
    this.clientId = intent.getStringExtra("client_id");
    this.redirectUrl = intent.getStringExtra("redirect_url");

    // Without both extras the authorize URL cannot be built, so the activity closes before any
    // views are bound. This is why the lifecycle methods null-check webView.
    if (TextUtils.isEmpty(this.clientId) || TextUtils.isEmpty(this.redirectUrl)) {
      finish();
      return;
    }

    // For a redirect_url R the prefix is R followed by /?code, so only the redirect that carries a
    // code query ends the flow.
    this.redirectPrefix = this.redirectUrl + "/?code";
    this.backButton = findViewById(R.id.ins_login_back);
    this.webView = findViewById(R.id.ins_login_web);
    this.progressBar = findViewById(R.id.ins_login_progress);
    setupBackButton();
    setupWebView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // the web view is never created when onCreate finishes early
    if (this.webView != null) {
      this.webView.destroy();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (this.webView != null) {
      this.webView.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (this.webView != null) {
      this.webView.onResume();
    }
  }
}
