/*
 * Browser fragment that opens the URL stored under "key_data_url" with lang, vcode and ui_lang
 * query parameters appended. The page is drawn on a transparent background. The inherited progress
 * bar is hidden after view setup, and a separate loadingBar is shown and hidden through the
 * loading callbacks.
 */
package com.brivotec.store.preview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brivotec.jsbridge.JSBrowserFragment;

import app.userconfig.LanguageManager;
import app.core.ui.DisplayUtils;
import app.language2.LanguagePrefs;
import app.core.ui.context.AppContextHolder;

public class GameBrowserFragment extends JSBrowserFragment {

    public static GameBrowserFragment newInstance(String url) {
        GameBrowserFragment previewFragment = new GameBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_data_url", url);
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    @Override
    public String resolveUrl(String url) {
        // When arguments exist, the stored URL replaces the argument, so a null stored value
        // returns null; the argument comes back unchanged only when there are no arguments.
        if (getArguments() != null) {
            url = getArguments().getString("key_data_url");
            if (url != null) {
                StringBuilder result = new StringBuilder();
                result.append(url);
                // The separator depends on whether a query already exists: "page" becomes
                // "page?lang=…" and "page?id=1" becomes "page?id=1&lang=…".
                if (!url.contains("?")) {
                    result.append("?");
                } else {
                    result.append("&");
                }

                result.append("lang=").append(LanguageManager.getInstance().getLanguageCode()).append("&vcode=")
                        .append(DisplayUtils.getVersionCode(AppContextHolder.getContext()))
                        .append("&ui_lang=").append(LanguagePrefs.getInstance().getUiLanguage());

                return result.toString();
            }
        }

        return url;
    }

    @Override
    public void initWebView() {
        super.initWebView();
        WebView webView = this.webView;
        if (webView != null) {
            // Color 0 is fully transparent, so whatever lies behind the web view shows through.
            webView.setBackgroundColor(0);
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            // Only a visible bar is hidden; loading is signalled through loadingBar instead.
            if (progressBar.getVisibility() == View.VISIBLE) {
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideLoading() {
        ProgressBar loadingBar = this.loadingBar;
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        ProgressBar loadingBar = this.loadingBar;
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateProgress(int progress) {
        ProgressBar loadingBar = this.loadingBar;
        if (loadingBar != null) {
            // Hides the bar only for progress 30 through 94, so 50 hides it while 10 or 100 leave
            // it as it is; it is never made visible here.
            if (progress >= 30) {
                if (progress < 95) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }
    }


}
