package com.cocos.vs.home.presenter;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import game.callback.GameSdk;
import app.sdk.core.game.store.HomeInfoStore;

import com.cocos.vs.core.bean.AdParams;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.DisplayUtils;
import com.cocos.vs.game.bean.ADSwitch;
import com.cocos.vs.game.bean.HomeInfoBean;

/**
 * Holds one WebView at a time. attach replaces the public fields and destroy clears them; after
 * that, loadAd and callJavascript return without doing anything.
 */
public class AdWebHelper {
    /**
     * isAdPage uses only this address's scheme and host to accept bridge calls, while loadAd
     * appends its query string to the full address.
     */
    private static final String AD_PAGE_URL = "https://h5.game-ads.example/static/adsense-android/index.html";

    public WebView webView;
    public String gameId;
    public AdListener listener;

    public void destroy() {
        if (webView != null) {
            // With the view destroyed and nulled, later loadAd and callJavascript calls return
            // early. listener is cleared only when a view was attached.
            webView.destroy();
            webView = null;
            listener = null;
        }
    }

    public void attach(WebView webView, String gameId, AdListener listener) {
        this.webView = webView;
        this.gameId = gameId;
        this.listener = listener;
        WebSettings webSettings = webView.getSettings();
        //允许JavaScript执行
        webSettings.setJavaScriptEnabled(true);
        // Appends a space, a product token and a version to the platform's default user agent, and
        // logs the value before and after the change.
        StringBuilder builder = new StringBuilder();
        builder.append(webSettings.getUserAgentString());
        Log.i("AGENT", "ua  " + builder.toString());
        builder.append(" ");
        builder.append("cocosplay/");
        builder.append("1.2.09171");
        webSettings.setUserAgentString(builder.toString());
        Log.i("AGENT", "ua  " + webSettings.getUserAgentString());
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setAllowContentAccess(true);

        // Scripts in file URLs may not reach other files or other origins, while plain file and
        // content access stay enabled.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setDomStorageEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        // A load error on the main frame or a subresource closes the ad through the listener. This
        // overload is delivered only on API 23 and up, which is why the title check below covers
        // older versions.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("wahss", "onReceivedError");
                if(listener!=null){
                    listener.onAdClose();//出错时关闭页面
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * JS通过prompt调用原生方法，message格式如：
             * js://callNative?cmd=methodName&param=paramObj
             * @param view
             * @param url
             * @param message
             * @param defaultValue
             * @param result
             * @return scheme为js时返回true，并通过result.confirm将结果返回JS
             */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                Uri uri = Uri.parse(message);
                if ("js".equals(uri.getScheme())) {
                    if ("callNative".equals(uri.getAuthority()) && isAdPage(url)) {
                        String cmd = uri.getQueryParameter("cmd");
                        String param = uri.getQueryParameter("param");
                        Log.i("JS->NATIVE", "JS call Native cmd = " + cmd + " param= " + param);

                        handleJsCommand(cmd, param);
                        // This string is what the page's prompt() call receives, and it is sent
                        // after handleJsCommand returns.
                        result.confirm("JS call Native method succeful ~~~");
                    }
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                Log.i("Console", " console message = " + consoleMessage.message());

                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // android 6.0以下通过title获取
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Below API 23 an error-like title counts as a failed load. For example, a
                    // title "Error loading page" contains "Error" and closes the ad.
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        Log.i("wahss", "onReceivedTitle");
                        if(listener!=null){
                            listener.onAdClose();//出错时关闭页面
                        }
                    }
                }
            }
        });

    }

    /**
     * Compares only the scheme and host of the calling page with AD_PAGE_URL, so path and query
     * are ignored. A null url always gives false.
     */
    private static boolean isAdPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri ad = Uri.parse(AD_PAGE_URL);
        return TextUtils.equals(ad.getScheme(), page.getScheme()) && TextUtils.equals(ad.getHost(), page.getHost());
    }

    /**
     * Java调用JS方法：GameSDK.nativeCallback(cmd, param)
     */
    public final void callJavascript(final String cmd, final String param) {
        Log.i("NATIVE->JS", "Native call JS cmd= " + cmd);
        // Both arguments go inside single quotes in the script text. For example, onAdParams and
        // {"a":1} become GameSDK.nativeCallback('onAdParams','{"a":1}').
        final String call = "GameSDK.nativeCallback('" + cmd + "','" + param + "')";
        if (webView == null) {//页面可能已关闭
            return;
        }
        // Before KitKat, evaluateJavascript is not available, so the call goes through a
        // javascript: URL and its return value is lost. From KitKat on, the return value is only
        // logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:" + call);
        } else {
            //4.4及以上通过evaluateJavascript获取返回值
            webView.evaluateJavascript(call, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.i("NATIVE->JS", "Call JS method succeful , return data is = " + value);
                }
            });
        }
    }

    /**
     * 用于加载广告
     */
    public void loadAd(final String type) {
        // This is the one early return here that does not tell the listener to close, because the
        // view is already gone.
        if (webView == null)
            return;//加载广告时页面已经关闭了
        //开始还是结束
        final HomeInfoBean bean = HomeInfoStore.getHomeInfo();
        if(bean==null){
            if(listener!=null){
                listener.onAdClose();//出错时关闭页面
            }
            return;
        }
        ADSwitch adShowCtr = bean.getAdShowCtr();
        if(adShowCtr==null){
            if(listener!=null){
                listener.onAdClose();//出错时关闭页面
            }
            return;
        }
        // Only "start" and "end" are accepted. A slot set to "off", or any other type, closes the
        // ad without loading. Unlike isAdEnabled, a slot value other than "off", including null,
        // goes on to load.
        if (TextUtils.equals("start", type)) {
            Log.i("wahss", "start ad show = " + TextUtils.equals(adShowCtr.getStart(), "off") + "  start = " + adShowCtr.getStart());
            if (TextUtils.equals(adShowCtr.getStart(), "off")) {
                if(listener!=null){
                    listener.onAdClose();
                }
                return;
            }
        } else if (TextUtils.equals("end", type)) {
            Log.i("wahss", "end ad show = " + TextUtils.equals(adShowCtr.getEnd(), "off") + "  end = " + adShowCtr.getEnd());
            if (TextUtils.equals(adShowCtr.getEnd(), "off")) {
                if(listener!=null){
                    listener.onAdClose();
                }
                return;
            }
        } else {
            if(listener!=null){
                listener.onAdClose();
            }
            return;
        }

        // Width and height are converted from pixels with DisplayUtils.px2dp, giving the ad page
        // address plus ?gameId=<id>&w=<width>&h=<height>.
        DisplayMetrics dm = GameSdk.getContext().getResources().getDisplayMetrics();
        int width = DisplayUtils.px2dp(GameSdk.getContext(), dm.widthPixels);
        int height = DisplayUtils.px2dp(GameSdk.getContext(), dm.heightPixels);
        String gameUrl = AD_PAGE_URL + "?" + "gameId=" + gameId + "&w=" + width + "&h=" + height;
        Log.i("wahss", "gameUrl = " + gameUrl);
        Log.i("JS->NATIVE", "gameUrl ==" + gameUrl);

        // After loading, the page reports its state through prompts, which the chrome client set
        // in attach passes to handleJsCommand.
        webView.loadUrl(gameUrl);
    }

    public final void handleJsCommand(String cmd, String param) {

        // Dispatches bridge commands from the ad page by name. Unknown commands fall through to
        // the empty default and are ignored.
        switch (cmd) {
            case "onAdLoaded": {
                Log.i("wahss", "JS_AD_STATE_ONLOAD = ");
                webView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.hideLoading();
                }
            }
            break;
            // Completion, error and skip are handled the same way: the listener closes the ad,
            // then the view is hidden.
            case "onAdComplete":
            case "onAdError":
            case "onAdSkipped": {
                //关闭页面
                Log.e("JS_AD_STATE", "================" + cmd + "." + param);
                if(listener!=null){
                    listener.onAdClose();
                }
                webView.setVisibility(View.GONE);
            }
            break;
            // Answers the page's request for parameters with cmd onAdParams and the JSON of an
            // AdParams holding the channel id, game id and the user's auth token. The log records
            // only the game id.
            case "getAdRelatedParams": {
                // javaScript代码 需要调用Java代码，并要Java返回值
                AdParams adParams = new AdParams();
                adParams.setChannelId(HostInfoCache.getInstance().getChannelId());//渠道Id
                adParams.setGameId(gameId);
                adParams.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
                String adParamsJson = GameSdk.getHelper().toJson(adParams);
                Log.i("JS_GETADRELATEDPARAMS", "adParamsJson created, gameId:" + gameId);
                callJavascript("onAdParams", adParamsJson);
            }
            break;
            default:
        }
    }


    /**
     * 功    能:广告服务状态是否开启
     *
     * @param type
     * @return
     */
    public static boolean isAdEnabled(String type) {
        //开始还是结束
        HomeInfoBean bean = HomeInfoStore.getHomeInfo();
        // A slot counts as enabled only when its value is exactly "on". Missing home info, a
        // missing switch, null, "off", any other value, or a type other than "start" or "end" all
        // give false.
        if (bean == null) {
            return false;
        }
        ADSwitch adShowCtr = bean.getAdShowCtr();
        if (adShowCtr == null) {
            return false;
        }
        if (android.text.TextUtils.equals("start", type)) {
            if (TextUtils.equals(adShowCtr.getStart(), "on")) {
                return true;
            }
        } else if (TextUtils.equals("end", type)) {
            if (TextUtils.equals(adShowCtr.getEnd(), "on")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Error, completion, skip and switched-off cases all report through onAdClose, while
     * hideLoading is called only when the page sends onAdLoaded.
     */
    public interface AdListener {

        /**
         * 功    能:当广告播放完成  跳过，关闭等操作是调用
         */
        void onAdClose();

        /**
         * 功    能:广告开始加载，由等待变化为加载成功是调用
         */
        void hideLoading();

    }

}
