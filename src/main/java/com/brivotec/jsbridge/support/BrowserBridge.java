/*
 * Extends the bridge with app navigation and posting calls from the page. Nearly every method
 * forwards the call by name through the inherited dispatch, some only when an activity is attached
 * or a required id (feedId, userId or tagId) is non-empty. A call that fails a check returns
 * without any callback. Some methods report success right after dispatch, while others, such as
 * getUserInfo and playSvga, leave the reply to the handler. openPage instead launches an activity
 * by class name itself.
 */
package com.brivotec.jsbridge.support;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import jsbridge.JsCallback;

import java.util.Iterator;

import org.json.JSONObject;

public class BrowserBridge extends NetWorkBridge {
    public BrowserBridge(String str, WebView webView) {
        super(str, webView);
    }

    /**
     * Every value is stored as its toString, so {"n":3,"o":{"a":1}} gives n="3" and o as the JSON
     * text {"a":1}, and a JSON null becomes "null".
     */
    public static Bundle toBundle(JSONObject jSONObject) {
        Bundle bundle = new Bundle();
        Iterator<String> it2 = jSONObject.keys();
        while (it2.hasNext()) {
            String next = it2.next();
            bundle.putString(next, jSONObject.opt(next).toString());
        }
        return bundle;
    }

    public void base64ToLocal(JSONObject jSONObject, JsCallback jsCallback) {
        // Unlike clickPostBtn, no success reply is sent here.
        dispatch("base64ToLocal", jSONObject, jsCallback);
    }

    public void clickPostAudio(JSONObject jSONObject, JsCallback jsCallback) {
        // Dropped silently, with no callback, when attach was never called or the activity is
        // gone.
        if (!isActivityDetached()) {
            dispatch("clickPostAudio", jSONObject, jsCallback);
            callbackSuccess(jsCallback);
        }
    }

    public void clickPostBtn(JSONObject jSONObject, JsCallback jsCallback) {
        dispatch("clickPostBtn", jSONObject, jsCallback);
        callbackSuccess(jsCallback);
    }

    public void clickPostImage(JSONObject jSONObject, JsCallback jsCallback) {
        if (!isActivityDetached()) {
            dispatch("clickPostImage", jSONObject, jsCallback);
            callbackSuccess(jsCallback);
        }
    }

    public void clickPostPhoto(JSONObject jSONObject, JsCallback jsCallback) {
        if (!isActivityDetached()) {
            dispatch("clickPostPhoto", jSONObject, jsCallback);
            callbackSuccess(jsCallback);
        }
    }

    public void enterChatRoom(JSONObject jSONObject, JsCallback jsCallback) {
        if (!isActivityDetached()) {
            dispatch("enterChatRoom", jSONObject, jsCallback);
            callbackSuccess(jsCallback);
        }
    }

    public void getRoomInfo(JSONObject jSONObject, JsCallback jsCallback) {
        dispatch("getRoomInfo", jSONObject, jsCallback);
    }

    public void getUserInfo(JSONObject jSONObject, JsCallback jsCallback) {
        dispatch("getUserInfo", jSONObject, jsCallback);
    }

    public void mediaToLocal(JSONObject jSONObject, JsCallback jsCallback) {
        dispatch("mediaToLocal", jSONObject, jsCallback);
    }

    public void openComment(JSONObject jSONObject, JsCallback jsCallback) {
        // feedId must be non-empty; {"feedId":""} returns with neither dispatch nor callback.
        if (!TextUtils.isEmpty(optStr(jSONObject, "feedId")) && !isActivityDetached()) {
            dispatch("openComment", jSONObject, jsCallback);
            callbackSuccess(jsCallback);
        }
    }

    public void openDeepLink(JSONObject jSONObject, JsCallback jsCallback) {
        if (!isActivityDetached()) {
            dispatch("openDeepLink", jSONObject, jsCallback);
            callbackSuccess(jsCallback);
        }
    }

    public void openFamilyPage(JSONObject jSONObject, JsCallback jsCallback) {
        if (!isActivityDetached()) {
            dispatch("openFamilyPage", jSONObject, jsCallback);
        }
    }

    public void openFeed(JSONObject jSONObject, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(optStr(jSONObject, "feedId")) && !isActivityDetached()) {
            dispatch("openFeed", jSONObject, jsCallback);
            callbackSuccess(jsCallback);
        }
    }

    public void openPage(JSONObject jSONObject, JsCallback jsCallback) {
        if (!isDetached() && !isActivityDetached()) {
            // page is a fully qualified class name loaded with Class.forName. The activity starts
            // only when the name resolves to an exported activity, and every JSON field, page
            // included, goes along as a string extra.
            String optStr = optStr(jSONObject, "page");
            if (TextUtils.isEmpty(optStr)) {
                // An empty page still gets a success reply, as does a failed lookup such as an
                // unknown class name.
                callbackSuccess(jsCallback);
                Log.e("", "### openPage : page param is null !");
                return;
            }
            try {
                Log.e("", "### open page : " + optStr);
                Intent intent = new Intent(getWebViewContext(), Class.forName(optStr));
                ActivityInfo activityInfo = intent.resolveActivityInfo(getWebViewContext().getPackageManager(), 0);
                if (activityInfo != null && activityInfo.exported) {
                    intent.putExtras(toBundle(jSONObject));
                    this.activityRef.get().startActivity(intent);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } catch (Throwable th) {
                // Reached on errors that are not Exceptions: the reply is sent before the error
                // propagates.
                callbackSuccess(jsCallback);
                throw th;
            }
            callbackSuccess(jsCallback);
        }
    }

    public void openProfile(JSONObject jSONObject, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(optStr(jSONObject, "userId")) && !isActivityDetached()) {
            dispatch("openProfile", jSONObject, jsCallback);
            callbackSuccess(jsCallback);
        }
    }

    public void openTab(JSONObject jSONObject, JsCallback jsCallback) {
        if (!isActivityDetached()) {
            dispatch("openTab", jSONObject, jsCallback);
            callbackSuccess(jsCallback);
        }
    }

    public void openTagDetail(JSONObject jSONObject, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(optStr(jSONObject, "tagId")) && !isActivityDetached()) {
            dispatch("openTagDetail", jSONObject, jsCallback);
            callbackSuccess(jsCallback);
        }
    }

    public void playSvga(JSONObject jSONObject, JsCallback jsCallback) {
        if (!isActivityDetached()) {
            dispatch("playSvga", jSONObject, jsCallback);
        }
    }
}
