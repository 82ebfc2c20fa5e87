/*
 * Bridge object that a WebView page calls into. Most methods forward the call by name to the
 * JsBridge singleton through dispatch, while others act directly: a progress dialog, toasts,
 * screenshots, intents, analytics events and APK sharing. Work that needs the activity depends on
 * attach() having been called first, because only a weak reference is kept, and detach() clears
 * queued results and the dialog. Lifecycle hooks run script on the WebView that calls NDB
 * functions inside try/catch, so a page that lacks them is unaffected. Results return through
 * JsCallback, usually as an empty object from callbackSuccess.
 */
package com.brivotec.jsbridge.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import apk.channel2.ApkUtils;
import app.common.jsbridge.core.JsBridge;
import jsbridge.BridgeConnector;
import jsbridge.JsCallback;
import jsbridge.download.FileDownloader;
import app.common.jsbridge.screenshot.ScreenshotUtils;
import e.u.ui.JsonBuilder;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import e.u.ui.event.EventTracker;
import app.common.storage.file.AppFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONObject;

public class BaseBridge extends BridgeConnector {
    /**
     * Passed to ApkUtils.extractChannelAsync when the shared APK is built; it stays empty until
     * setApkComment is called.
     */
    public String apkComment;
    /**
     * Weak, so the bridge does not keep a finished activity alive; it is null until attach, and
     * isActivityDetached covers both cases.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Main-looper handler that brings screenshot results back to the UI thread; detach removes
     * anything still queued.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ProgressDialog progressDialog;

    public BaseBridge(String str, WebView webView) {
        super(str, webView);
        this.apkComment = "";
    }

    public static JSONObject buildResult(JSONObject jSONObject) {
        return wrapResult(jSONObject);
    }

    public static void callbackSuccess(JsCallback jsCallback) {
        // Success is signalled with an empty object, and invokeCallback skips a null callback.
        invokeCallback(jsCallback, new JSONObject());
    }

    public static void fireFileCallback(JsCallback jsCallback, String str) {
        JSONObject jSONObject = new JSONObject();
        putSafely(jSONObject, "filePath", str);
        invokeCallback(jsCallback, wrapResult(jSONObject));
    }

    public static void invokeCallback(JsCallback jsCallback, JSONObject jSONObject) {
        if (jsCallback != null) {
            jsCallback.finish(jSONObject);
        }
    }

    /**
     * Ignores a null object or an empty key, and prints rather than throws when put fails, for
     * example on a NaN double.
     */
    public static void putSafely(JSONObject jSONObject, String str, Object obj) {
        if (jSONObject != null && !TextUtils.isEmpty(str)) {
            try {
                jSONObject.put(str, obj);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void attach(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void backEnsure(JSONObject jSONObject, JsCallback jsCallback) {
        dispatch("backEnsure", jSONObject, jsCallback);
        callbackSuccess(jsCallback);
    }

    public void backPressed() {
        if (!isDetached()) {
            getWebView().loadUrl("javascript:try{ NDB.onAndroidGoBack(); }catch(e){}");
        }
    }

    public void closeWebView(JSONObject jSONObject, JsCallback jsCallback) {
        dispatch("closeWebView", jSONObject, jsCallback);
        callbackSuccess(jsCallback);
    }

    @Override
    public void detach() {
        super.detach();
        this.handler.removeCallbacksAndMessages(null);
        // Dismissing here keeps a dialog from outliving the page that opened it.
        DialogUtils.dismissDialog(this.progressDialog);
    }

    public final String getAppName(Context context) {
        // Fallback used when the package lookup fails; shareApk uses the result as the APK file
        // name.
        String str = "SharedApk";
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (Exception unused) {
        }
        if (applicationInfo != null) {
            str = (String) packageManager.getApplicationLabel(applicationInfo);
        }
        return str;
    }

    public Context getWebViewContext() {
        if (isDetached()) {
            return null;
        }
        return getWebView().getContext();
    }

    /**
     * Returns an empty object only for null input; a missing or non-object key still gives null,
     * so callers must check for it, as sendEvent does.
     */
    public JSONObject optObject(JSONObject jSONObject, String str) {
        if (jSONObject != null) {
            return jSONObject.optJSONObject(str);
        }
        return new JSONObject();
    }

    /**
     * optString gives an empty string for a missing key, so callers can test the result with
     * TextUtils.isEmpty.
     */
    public String optStr(JSONObject jSONObject, String str) {
        if (jSONObject != null) {
            return jSONObject.optString(str);
        }
        return "";
    }

    public boolean isActivityDetached() {
        return this.activityRef == null || this.activityRef.get() == null;
    }

    public boolean isUrlEmpty(JSONObject jSONObject) {
        // A literal "null" in any case counts as empty, so {"url":"NULL"} returns true, just as a
        // missing url does.
        return jSONObject == null || TextUtils.isEmpty(jSONObject.optString("url")) || "null".equalsIgnoreCase(jSONObject.optString("url"));
    }

    /**
     * When an image URL is given, the image is first downloaded into app storage as
     * <millis>_shared.jpg. Its local path is added as imagePath and the APK path as filePath
     * before shareApk is dispatched. If the APK file is missing, nothing is dispatched, but the
     * dialog is still dismissed.
     */
    public void shareApkWithImage(final File file, String str, final JSONObject jSONObject, final JsCallback jsCallback) {
        if (!TextUtils.isEmpty(str)) {
            FileDownloader.getInstance().download(str, new File(AppFileUtils.getStorageDir(this.activityRef.get()), System.currentTimeMillis() + "_shared.jpg"), new FileDownloader.DownloadCallback() {
                @Override
                public void onResult(String str) {
                    BaseBridge.this.dismissProgress();
                    if (!TextUtils.isEmpty(str)) {
                        JsonBuilder.wrap(jSONObject).put("imagePath", str);
                    }
                    if (file != null && file.exists()) {
                        JsonBuilder.wrap(jSONObject).put("filePath", file.getAbsolutePath());
                        BaseBridge.this.dispatch("shareApk", jSONObject, jsCallback);
                    }
                }
            });
            return;
        }
        dismissProgress();
        if (file != null && file.exists()) {
            JsonBuilder.wrap(jSONObject).put("filePath", file.getAbsolutePath());
            dispatch("shareApk", jSONObject, jsCallback);
        }
    }

    public void showProgress() {
        // A dialog is created only when none is showing, so repeated startLoading calls do not
        // stack dialogs.
        if (!isDetached() && !isActivityDetached() && (this.progressDialog == null || !this.progressDialog.isShowing())) {
            this.progressDialog = new ProgressDialog(this.activityRef.get());
            this.progressDialog.show();
        }
    }

    public void dismissProgress() {
        DialogUtils.dismissDialog(this.progressDialog);
    }

    public void dispatch(String str, JSONObject jSONObject, JsCallback jsCallback) {
        // Handlers are whatever objects were registered with JsBridge, such as JSBrowserActivity
        // for backEnsure and closeWebView.
        JsBridge.getInstance().dispatch(str, jSONObject, jsCallback);
    }

    public void onReload() {
        if (!isDetached()) {
            getWebView().loadUrl("javascript:try{console.log('onAndroidResume');NDB.onAndroidReload();}catch(e){}");
        }
    }

    public void onResume() {
        if (!isDetached()) {
            getWebView().loadUrl("javascript:try{console.log('onAndroidResume');NDB.onAndroidResume();}catch(e){}");
        }
    }

    public void onStop() {
        if (!isDetached()) {
            getWebView().loadUrl("javascript:try{console.log('onAndroidStop');NDB.onAndroidStop();}catch(e){}");
        }
    }

    public void openWebView(JSONObject jSONObject, JsCallback jsCallback) {
        dispatch("openWebView", jSONObject, jsCallback);
        callbackSuccess(jsCallback);
    }

    public void sendEvent(JSONObject jSONObject, JsCallback jsCallback) {
        // Example: {"eventName":"open","eventParams":{"id":5}} logs "open" with a Bundle holding
        // id="5"; with no params or an empty object, only the name is logged. The callback
        // succeeds even when eventName is missing.
        String optStr = optStr(jSONObject, "eventName");
        JSONObject optObject = optObject(jSONObject, "eventParams");
        if (!TextUtils.isEmpty(optStr)) {
            if (optObject == null || optObject.length() <= 0) {
                EventTracker.getInstance().logEvent(optStr);
            } else {
                Iterator<String> keys = optObject.keys();
                Bundle bundle = new Bundle();
                while (keys.hasNext()) {
                    String str = keys.next();
                    bundle.putString(str, optStr(optObject, str));
                }
                EventTracker.getInstance().logEvent(optStr, bundle);
            }
        }
        callbackSuccess(jsCallback);
    }

    public void setApkComment(String str) {
        this.apkComment = str;
    }

    /**
     * The dialog is shown first, then the APK is prepared asynchronously under apkName (or the app
     * label) plus ".apk", and shareApkWithImage then dismisses the dialog and dispatches. With no
     * attached activity nothing happens and the callback is never called.
     */
    public void shareApk(final JSONObject jSONObject, final JsCallback jsCallback) {
        if (!isActivityDetached()) {
            showProgress();
            Context applicationContext = this.activityRef.get().getApplicationContext();
            final String optStr = optStr(jSONObject, "imgUrl");
            String optStr2 = optStr(jSONObject, "apkName");
            if (TextUtils.isEmpty(optStr2)) {
                optStr2 = getAppName(applicationContext);
            }
            ApkUtils.extractChannelAsync(applicationContext, optStr2 + ".apk", this.apkComment, new ApkUtils.ResultCallback() {
                @Override
                public void onResult(File file) {
                    BaseBridge.this.shareApkWithImage(file, optStr, jSONObject, jsCallback);
                }
            });
        }
    }

    public void shareFile(JSONObject jSONObject, JsCallback jsCallback) {
        // Needs shareText or filePath and an attached activity; otherwise it returns without
        // invoking the callback.
        if ((!TextUtils.isEmpty(optStr(jSONObject, "shareText")) || !TextUtils.isEmpty(optStr(jSONObject, "filePath"))) && !isActivityDetached()) {
            dispatch("shareFile", jSONObject, jsCallback);
        }
    }

    public void shareMediaText(final JSONObject jSONObject, final JsCallback jsCallback) {
        if (!isActivityDetached()) {
            String optStr = optStr(jSONObject, "shareText");
            String optStr2 = optStr(jSONObject, "imgUrl");
            if ((!TextUtils.isEmpty(optStr) || !TextUtils.isEmpty(optStr2)) && !isActivityDetached()) {
                // A text-only share is dispatched at once. With imgUrl, the image is downloaded
                // and its local path set as filePath; if the download yields no path, only the
                // dialog is dismissed.
                if (TextUtils.isEmpty(optStr2)) {
                    dispatch("shareMediaText", jSONObject, jsCallback);
                    return;
                }
                showProgress();
                FileDownloader instance = FileDownloader.getInstance();
                instance.download(optStr2, new File(AppFileUtils.getStorageDir(this.activityRef.get()), System.currentTimeMillis() + "_shared.jpg"), new FileDownloader.DownloadCallback() {
                    @Override
                    public void onResult(String str) {
                        BaseBridge.this.dismissProgress();
                        if (!TextUtils.isEmpty(str)) {
                            JsonBuilder.wrap(jSONObject).put("filePath", str);
                            BaseBridge.this.dispatch("shareMediaText", jSONObject, jsCallback);
                        }
                    }
                });
            }
        }
    }

    public void shareText(JSONObject jSONObject, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(optStr(jSONObject, "shareText")) && !isActivityDetached()) {
            dispatch("shareText", jSONObject, jsCallback);
        }
    }

    public void startIntent(JSONObject jSONObject, JsCallback jsCallback) {
        Context context = getWebViewContext();
        if (!isDetached() && context != null) {
            String optString = jSONObject.optString("uri", "");
            if (TextUtils.isEmpty(optString)) {
                Log.e("", "### startIntent -> wrong params !!!");
                return;
            }
            try {
                Uri parse = Uri.parse(optString);
                String queryParameter = parse.getQueryParameter("method");
                if (!TextUtils.isEmpty(queryParameter)) {
                    Intent intent = new Intent(queryParameter, parse);
                    // Starting an activity from a context that is not an activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else {
                    Log.e("", "### wrong intent : " + parse.toString());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } catch (Throwable th) {
                callbackSuccess(jsCallback);
                throw th;
            }
            // The callback succeeds whether the launch worked or failed; an empty uri returns
            // earlier without it.
            callbackSuccess(jsCallback);
        }
    }

    public void startLoading(JSONObject jSONObject, JsCallback jsCallback) {
        // The callback fires at once; the dialog closes only through stopLoading, detach, or a
        // share or screenshot finishing.
        showProgress();
        callbackSuccess(jsCallback);
    }

    public void stopLoading(JSONObject jSONObject, JsCallback jsCallback) {
        if (!isDetached()) {
            dismissProgress();
            callbackSuccess(jsCallback);
        }
    }

    public void takeScreenShot(final JSONObject jSONObject, final JsCallback jsCallback) {
        if (!isDetached()) {
            showProgress();
            // The WebView is captured to <millis>.jpg in its context's storage dir, and the page's
            // arguments are passed along to the capture.
            ScreenshotUtils.capture(this.webViewRef.get(), new File(AppFileUtils.getStorageDir(this.webViewRef.get().getContext()), System.currentTimeMillis() + ".jpg"), jSONObject, new ScreenshotUtils.ScreenshotCallback() {
                @Override
                public void onResult(final String str) {
                    // Posting to the main-looper handler runs the dismissal and the callback on
                    // the UI thread whichever thread delivers the result, and lets detach drop
                    // them.
                    BaseBridge.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseBridge.this.dismissProgress();
                            JsonBuilder.ParamsBuilder create = JsonBuilder.create();
                            create.put("filePath", str);
                            JSONObject build = create.build();
                            BaseBridge.invokeCallback(jsCallback, BaseBridge.buildResult(build));
                        }
                    });
                }
            });
        }
    }

    public void toast(JSONObject jSONObject, JsCallback jsCallback) {
        if (!isDetached()) {
            // "long": true picks the long duration and the default is short; no callback is
            // invoked.
            if (jSONObject.optBoolean("long", false)) {
                ToastUtils.showLong(getWebView().getContext(), jSONObject.optString("msg"));
            } else {
                ToastUtils.showShort(getWebView().getContext(), jSONObject.optString("msg"));
            }
        }
    }
}
