/*
 * Shows a full-width bottom dialog that hosts a WebView and forwards room websocket messages into
 * the page. showWebDialog creates the fragment with a URL. initView builds the WebView through
 * WebViewController, loads the URL with language and version parameters appended, and registers a
 * socket listener. Page load callbacks drive two progress views. onDestroyView destroys the
 * controller and unregisters the listener, so messages stop reaching a torn-down page.
 */
package com.brivotec.chat.chatroom.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.BaseRoomBottomDialog;

import app.chat.websocket.WebSocketStatusListener;
import app.chat.websocket.WebSocketStatusManager;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.language2.LanguagePrefs;
import app.common.jsbridge.web.WebViewController;
import app.common.jsbridge.web.WebViewListener;

import org.json.JSONObject;

public class ChatWvDialogController {
    public WebViewDialogFragment dialogFragment;

    public static class WebViewDialogFragment extends BaseRoomBottomDialog {
        public ProgressBar loadingBar;
        public ProgressBar loadingView;
        public WebViewController webController;
        public WebView webView;
        public String url;
        /**
         * Each socket message is passed to the page as
         * try{NDB.onSocketReceive(<json>);}catch(e){}. A page that lacks that function, or that
         * throws in it, therefore raises no script error. Messages that arrive while webView is
         * null are dropped.
         */
        public WebSocketStatusListener jsSocketListener = new WebSocketStatusListener() {
            @Override
            public void onMessage(JSONObject jSONObject) {
                String str = "try{NDB.onSocketReceive(";
                if (WebViewDialogFragment.this.webView != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(str);
                    stringBuilder.append(jSONObject);
                    stringBuilder.append(");}catch(e){}");
                    WebViewDialogFragment.this.webView.evaluateJavascript(stringBuilder.toString(), null);
                }
            }
        };
        public WebViewListener webViewListener = new WebViewListener() {
            @Override
            public void onPageFinished(WebView webView, String str) {
                WebViewDialogFragment.this.hideLoading();
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                WebViewDialogFragment.this.updateProgress(progress);
            }

            @Override
            public void onPageStarted() {
                WebViewDialogFragment.this.showLoading();
            }

            @Override
            public void onReceivedError() {
            }

            @Override
            public void onReceivedHttpError(WebResourceResponse webResourceResponse) {
            }
        };

        @Override
        public int getLayoutId() {
            return R.layout.layout_js_browser;
        }

        @Override
        public int getDialogWidth() {
            return DisplayUtils.getScreenWidth();
        }

        @Override
        public void initView(View view) {
            this.loadingBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
            this.loadingView = (ProgressBar) view.findViewById(R.id.loading);
            // The WebView has to exist before it is added to the content layout. The -1, -1
            // arguments are MATCH_PARENT for width and height.
            initWebView();
            ((FrameLayout) view.findViewById(R.id.content_layout)).addView(this.webView, -1, -1);
            this.webView.loadUrl(buildUrl());
            // The listener is registered only after the page load has started, and it is removed
            // in onDestroyView.
            WebSocketStatusManager.getInstance().addListener(this.jsSocketListener);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            WebViewController webViewController = this.webController;
            if (webViewController != null) {
                webViewController.destroy();
            }
            WebSocketStatusManager.getInstance().removeListener(this.jsSocketListener);
        }

        /**
         * Appends lang, vcode and ui_lang, joined with "?" when the URL has no query yet and with
         * "&" otherwise. For example "/rank" becomes "/rank?lang=…&vcode=…&ui_lang=…", while
         * "/rank?a=1" gets "&lang=…". The result is stored back into url. An empty or null url is
         * returned unchanged.
         */
        public final String buildUrl() {
            if (!TextUtils.isEmpty(this.url)) {
                StringBuilder stringBuilder = new StringBuilder(this.url);
                if (!this.url.contains("?")) {
                    stringBuilder.append("?");
                } else {
                    stringBuilder.append("&");
                }
                this.url = stringBuilder.append("lang=").append(LanguagePrefs.getInstance().getCurrentLanguage()).append("&vcode=").append(DisplayUtils.getVersionCode(AppContextHolder.getContext())).append("&ui_lang=").append(LanguagePrefs.getInstance().getUiLanguage()).toString();
            }
            return this.url;
        }

        public final void initWebView() {
            this.webController = new WebViewController();
            this.webController.init(getActivity(), this.webViewListener);
            this.webView = this.webController.getWebView();
            this.webController.setupSettings();
        }

        public final void hideLoading() {
            if (this.loadingBar != null) {
                this.loadingBar.setVisibility(View.GONE);
            }
            this.loadingView.setVisibility(View.GONE);
        }

        public final void showLoading() {
            if (this.loadingBar != null) {
                this.loadingBar.setVisibility(View.VISIBLE);
            }
            this.loadingView.setVisibility(View.VISIBLE);
        }

        /**
         * Progress below 30 shows the bar. From 30 to 94, loadingView is hidden and the bar is
         * left as it is, so at 50 only loadingView goes away. At 95 and above the bar is hidden.
         * Nothing changes when loadingBar is missing, not even loadingView.
         */
        public final void updateProgress(int i) {
            if (this.loadingBar != null) {
                this.loadingBar.setProgress(i);
                if (30 > i || i >= 95) {
                    if (i < 95) {
                        this.loadingBar.setVisibility(View.VISIBLE);
                        return;
                    }
                    this.loadingBar.setVisibility(View.GONE);
                } else {
                    this.loadingView.setVisibility(View.GONE);
                }
            }
        }

        public void setUrl(String str) {
            this.url = str;
        }
    }

    public void showWebDialog(String str, FragmentActivity fragmentActivity) {
        // A new fragment is made only when none exists or the previous one is no longer added, so
        // repeated calls while it is open don't stack dialogs. A null activity does nothing.
        if (this.dialogFragment == null || !this.dialogFragment.isAdded()) {
            if (fragmentActivity != null) {
                this.dialogFragment = new WebViewDialogFragment();
                this.dialogFragment.setUrl(str);
                this.dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "WEB_VIEW_DIALOG");
            }
        }
    }
}
