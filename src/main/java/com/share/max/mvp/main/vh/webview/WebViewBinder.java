/*
 * Feed card that shows a web page as a banner. The WebView is built on demand through a
 * WebViewController whose bridge is a BannerBridge, and both bindView and bindData build it if it
 * is absent. bindData loads the item's fileUrl with language, id and version-code parameters
 * whenever the language or the item changes. The bridge methods showBanner and hideBanner attach
 * the WebView to the container, or tear it down and post a FeedEntry event. After a hide, the next
 * bind builds a fresh WebView and reloads.
 */
package com.share.max.mvp.main.vh.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.brivotec.jsbridge.support.BannerBridge;
import com.brivotec.jsbridge.support.BrowserBridge;
import com.share.max.R;
import com.syvano.Feed;

import app.feed.card.BaseFeedHolder;
import app.userconfig.LanguageManager;
import app.common.jsbridge.web.WebViewController;
import app.core.ui.context.AppContextHolder;
import app.common.jsbridge.core.JsBridgeMethod;
import app.chat.model.FeedEntry;
import app.core.ui.DisplayUtils;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class WebViewBinder extends BaseFeedHolder<Feed> {
    public WebViewController mWebViewController;
    public WebView mBannerWebView;
    public FrameLayout mWebViewContainer;
    public boolean isBannerShow = false;
    public boolean isSlide;
    /**
     * Language of the last page loaded. bindData reloads when the current code differs from it or
     * the bound item changes.
     */
    public String mLastLang = "";

    /**
     * Does nothing once a WebView exists or while itemView is null; the item view's context is
     * cast to Activity, so the holder must live in an activity.
     */
    private void initWebView() {
        if(mBannerWebView == null && itemView != null) {
            Context mContext = itemView.getContext();
            mWebViewController = new WebViewController() {
                @NonNull
                @Override
                public BrowserBridge createBridge() {
                    return new BannerBridge("togo_banner", webView);
                }
            };
            mWebViewController.init((Activity) mContext, null);
            mBannerWebView = mWebViewController.getWebView();
            mBannerWebView.setFocusable(false);
            setupWebViewTouch();
        }
    }

    private void setupWebViewTouch() {
        if(mBannerWebView == null) return;
        mBannerWebView.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;

            // The parent keeps its touch events unless a slidable banner is dragged mostly horizontally.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ViewParent viewParent = view.getParent();
                // Reset on every event, so the parent may intercept again unless the current move
                // claims the gesture once more.
                viewParent.requestDisallowInterceptTouchEvent(false);
                int endX = (int) motionEvent.getRawX();
                int endY = (int) motionEvent.getRawY();
                switch(motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = endY;
                        startX = endX;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // For example, a move from (100,200) to (160,220) gives disX 60 and disY
                        // 20, so a slidable banner keeps the drag from the parent.
                        int disX = endX - startX;
                        int disY = endY - startY;
                        if(isSlide && Math.abs(disX) > Math.abs(disY)) {
                            viewParent.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }

                // Returning false leaves each event to the WebView's own handling.
                return false;
            }
        });
    }

    // Loads the banner page again only when the app language or the bound item has changed.
    @Override
    public void bindData(Feed item, int position) {
        // Captured before super.bindData so the previous item can be compared, by reference, with
        // the new one.
        Feed lastItem = mItem;
        super.bindData(item, position);
        initWebView();
        String lang = LanguageManager.getInstance().getLanguageCode();
        // After destroy sets mLastLang to null, equals returns false, so the next bind always
        // reloads.
        if(mBannerWebView != null && (!lang.equals(mLastLang) || item != lastItem)) {
            mLastLang = lang;

            String url = item.fileUrl;
            if(!TextUtils.isEmpty(url)) {
                StringBuilder urlBuilder = new StringBuilder(url);
                // A url without a query gets '?' before the added parameters, and one that already
                // has a query gets '&', so lang, id and vcode extend it either way.
                if(!url.contains("?")) {
                    urlBuilder.append("?");
                } else {
                    urlBuilder.append("&");
                }

                url = urlBuilder.append("lang=")
                        .append(lang)
                        .append("&id=")
                        .append(item.feedId)
                        .append("&vcode=")
                        .append(DisplayUtils.getVersionCode(AppContextHolder.getContext()))
                        .toString();
            }
            // An empty fileUrl reaches loadUrl unchanged, with no parameters added.
            mBannerWebView.loadUrl(url);
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        mWebViewContainer = (FrameLayout) view.findViewById(R.id.webview_container);
        initWebView();
    }

    @JsBridgeMethod(name = "hideBanner")
    public void hide() {
        // The banner is torn down before the event is posted with the current item and position.
        destroy();
        EventBus.getDefault().post(new FeedEntry(mItem, 8, mPosition));
    }

    @JsBridgeMethod(name = "showBanner")
    public void show(JSONObject info) {
        // A null info keeps isSlide at its previous value.
        if(info != null) {
            isSlide = info.optBoolean("slide");
        }

        if(mBannerWebView != null) {
            // Clearing first keeps the container to one child; mWebViewContainer is set in
            // bindView, which must have run before this.
            mWebViewContainer.removeAllViews();
            mWebViewContainer.addView(mBannerWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            isBannerShow = true;
        }
    }

    public boolean isBannerShow() {
        return isBannerShow;
    }

    private void destroy() {
        if(mWebViewController != null) {
            mWebViewController.destroy();
        }

        // Nulling the WebView and mLastLang lets initWebView build a new one and forces the next
        // bindData to reload.
        isBannerShow = false;
        if(mBannerWebView != null) {
            if(mBannerWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mBannerWebView.getParent()).removeView(mBannerWebView);
            }
            mBannerWebView.destroy();
            mBannerWebView = null;
            mLastLang = null;
        }

        if(mWebViewContainer != null) {
            mWebViewContainer.removeAllViews();
        }
    }

}
