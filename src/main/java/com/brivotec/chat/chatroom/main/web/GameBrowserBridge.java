/*
 * Handles the page's "gameRoom" bridge call. When its "func" field is "change_room_icon", it
 * forwards the "type" and "game" fields to EventSender; any other func value does nothing.
 */
package com.brivotec.chat.chatroom.main.web;

import android.webkit.WebView;

import com.brivotec.jsbridge.support.BrowserBridge;

import app.chatroom.events.EventSender;
import jsbridge.JsCallback;

import org.json.JSONObject;

public class GameBrowserBridge extends BrowserBridge {
    public GameBrowserBridge(String callId, WebView webView) {
        super(callId, webView);
    }

    public void gameRoom(JSONObject jSONObject, JsCallback jsCallback) {
        // Nothing runs once isDetached() reports true.
        if (isDetached()) {
            return;
        }
        String optString = jSONObject.optString("func");
        String optString2 = jSONObject.optString("game");
        String optString3 = jSONObject.optString("type");
        // 65535 marks "no match", so any func other than the one string checked below skips the
        // event.
        char c = 65535;
        if (optString.hashCode() == 204666766 && optString.equals("change_room_icon")) {
            c = 0;
        }
        if (c == 0) {
            EventSender.sendEvent(optString3, optString2);
        }
    }
}
