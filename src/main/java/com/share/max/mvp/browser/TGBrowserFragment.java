/*
 * Web fragment that adds query parameters for language, version, country and the page's id to its
 * url before loading, and relays WebSocket messages into the page while its WebView exists. The
 * url id is the hash of the url before any parameters are added. TGBrowserActivity compares it
 * with the url_id sent by the page to decide whether a close request applies.
 */
package com.share.max.mvp.browser;

import android.text.TextUtils;

import com.brivotec.jsbridge.JSBrowserFragment;

import app.chat.websocket.WebSocketStatusListener;
import app.chat.websocket.WebSocketStatusManager;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.language2.LanguagePrefs;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;

import org.json.JSONObject;

public class TGBrowserFragment extends JSBrowserFragment {
    public int urlId;
    public String activityId = "";
    /**
     * Each message is passed to the page's NDB.onSocketReceive inside a JavaScript try/catch, so
     * pages without that handler ignore it. A null WebView skips delivery.
     */
    public WebSocketStatusListener socketListener = new WebSocketStatusListener() {
        @Override public void onMessage(JSONObject message) {
            if (webView != null) {
                webView.evaluateJavascript(
                        "try{NDB.onSocketReceive(" + String.valueOf(message) + ");}catch(e){}", null);
            }
        }
    };

    /**
     * Builds from the url field, and an empty url is returned unchanged. The separator depends on
     * whether a query exists: a url with no ? gets ?lang=, one with ? gets &lang=. id and country
     * are added only when non-empty.
     */
    @Override public String resolveUrl(String jsUrl) {
        if (!TextUtils.isEmpty(url)) {
            this.urlId = url.hashCode();
            StringBuilder urlBuilder = new StringBuilder(url);
            if (!url.contains("?")) {
                urlBuilder.append("?");
            } else {
                urlBuilder.append("&");
            }

            urlBuilder.append("lang=")
                    .append(LanguageManager.getInstance().getLanguageCode());
            // activity id
            if (!TextUtils.isEmpty(activityId)) {
                urlBuilder.append("&id=")
                        .append(activityId);
            }

            // append version code
            urlBuilder.append("&vcode=")
                    .append(DisplayUtils.getVersionCode(AppContextHolder.getContext()));
            // append ui lang
            urlBuilder.append("&ui_lang=")
                    .append(LanguagePrefs.getInstance().getUiLanguage());
            // append user country
            String country = UserSession.getInstance()
                    .getCurrentUser().country;
            if (!TextUtils.isEmpty(country)) {
                urlBuilder.append("&country=")
                        .append(country);
            }
            // Sending url_id lets the page pass it back in close requests.
            urlBuilder.append("&url_id=")
                    .append(urlId);

            url = urlBuilder.toString();
        }
        return url;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removal pairs with the add in initWebView, so a destroyed view gets no more
        // messages.
        WebSocketStatusManager.getInstance().removeListener(socketListener);
    }

    @Override public void initWebView() {
        super.initWebView();
        WebSocketStatusManager.getInstance().addListener(socketListener);
    }

    public int getUrlId() {
        return urlId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
