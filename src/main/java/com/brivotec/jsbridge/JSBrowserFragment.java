/*
 * Builds a WebView through a WebViewController, loads the URL set by the host, and shows loading
 * state from the controller's page callbacks. setUrl must be called before onCreateView, because
 * initViews resolves and loads the URL there. Back presses and resume/stop events reach the page
 * through the controller's BrowserBridge, and goBackWebView lets the host step back through web
 * history.
 */
package com.brivotec.jsbridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivotec.jsbridge.support.BrowserBridge;

import app.common.jsbridge.web.WebViewController;
import app.common.jsbridge.web.WebViewListener;

public class JSBrowserFragment extends Fragment {
    public BrowserBridge bridge;
    /**
     * Page start shows both indicators, page finish hides them, and progress goes to
     * updateProgress; errors are ignored.
     */
    public WebViewListener listener = new WebViewListener() {
        @Override
        public void onPageFinished(WebView webView, String str) {
            JSBrowserFragment.this.hideLoading();
        }

        @Override
        public void onPageStarted() {
            JSBrowserFragment.this.showLoading();
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            JSBrowserFragment.this.updateProgress(i);
        }

        @Override
        public void onReceivedError() {
        }

        @Override
        public void onReceivedHttpError(WebResourceResponse webResourceResponse) {
        }
    };
    public ProgressBar loadingBar;
    public ProgressBar progressBar;
    public String url;
    public WebViewController webManager;
    public WebView webView;

    public int getLayoutId() {
        return R.layout.layout_js_browser;
    }

    public void notifyBackPressed() {
        if (this.bridge != null) {
            this.bridge.backPressed();
        }
    }

    /**
     * Returns true only when it actually navigated back, which tells the caller not to close.
     */
    public boolean goBackWebView() {
        if (this.webView == null || !this.webView.canGoBack()) {
            return false;
        }
        this.webView.goBack();
        return true;
    }

    public void hideLoading() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        this.loadingBar.setVisibility(View.GONE);
    }

    public void initViews(View view) {
        this.progressBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
        this.loadingBar = (ProgressBar) view.findViewById(R.id.loading);
        // resolveUrl returns its input here; a subclass can override it to rewrite the URL before
        // it is loaded.
        this.url = resolveUrl(this.url);
        // initWebView must run first so the web view exists; it is then added with -1
        // (MATCH_PARENT) for width and height to fill the container, and only then loaded.
        initWebView();
        ((FrameLayout) view.findViewById(R.id.content_layout)).addView(this.webView, -1, -1);
        this.webView.loadUrl(this.url);
    }

    public void initWebView() {
        // The controller outlives onDestroyView, so a recreated view reuses it and only init runs
        // again.
        if (this.webManager == null) {
            this.webManager = createWebManager();
        }
        // The web view and bridge are read after init, so each view creation takes the
        // controller's current ones.
        this.webManager.init(getActivity(), this.listener);
        this.webView = this.webManager.getWebView();
        this.bridge = this.webManager.getBridge();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.webManager != null) {
            this.webManager.release();
        }
        // Cleared so that goBackWebView returns false once the view is gone.
        this.webView = null;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.bridge != null) {
            this.bridge.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.bridge != null) {
            this.bridge.onStop();
        }
    }

    public String resolveUrl(String str) {
        return str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void showLoading() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        this.loadingBar.setVisibility(View.VISIBLE);
    }

    public void updateProgress(int i) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(i);
            // Example: at 10 the bar is shown; at 50 the loading spinner is hidden and the bar is
            // left as it is; at 95 or more the bar is hidden. Nothing changes when the layout has
            // no progress bar.
            if (i >= 30 && i < 95) {
                this.loadingBar.setVisibility(View.GONE);
            } else if (i < 95) {
                this.progressBar.setVisibility(View.VISIBLE);
            } else {
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    public WebViewController createWebManager() {
        return new WebViewController();
    }
}
