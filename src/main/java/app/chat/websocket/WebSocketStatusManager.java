/*
 * Relays WebSocket state and chat messages to registered listeners as JSON, and routes JSON
 * requests that arrive from them. The lazily created singleton registers one ConnectionListener
 * with ListenerDispatcher in its constructor. Status changes and going offline both broadcast a
 * response_ws_status message with the current online flag, and each ChatMessage is forwarded as
 * its JSON. handleMessage answers request_ws_status itself and sends anything else to the room
 * API.
 */
package app.chat.websocket;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

import app.chatroom.service.RoomApiHolder;
import app.message.model.ChatMessage;
import app.net.ConnectionListener;
import app.net.ConnectionManager;
import app.net.ListenerDispatcher;
import e.u.ui.JsonBuilder;

public final class WebSocketStatusManager {
    public static WebSocketStatusManager instance;
    /**
     * Insertion-ordered list; addListener keeps out nulls and duplicates, and every broadcast
     * walks it in order.
     */
    public List<WebSocketStatusListener> listeners;

    public WebSocketStatusManager() {
        this.listeners = new LinkedList<>();
        ConnectionListener listener = new ConnectionListener() {
            @Override
            public void onStatusChanged(boolean connected) {
                broadcastOnlineStatus();
            }

            @Override
            public void onOffline() {
                broadcastOnlineStatus();
            }

            @Override
            public void onMessage(String chatId, ChatMessage message) {
                notifyListeners(message);
            }
        };

        ListenerDispatcher.getInstance().addListener(listener);
    }

    /**
     * Because the method is synchronized, concurrent first calls create and register only one
     * instance.
     */
    public static synchronized WebSocketStatusManager getInstance() {
        if (instance == null) {
            instance = new WebSocketStatusManager();
        }

        return instance;
    }

    public final void notifyListeners(ChatMessage msg) {
        if (msg == null) {
            return;
        }

        for (WebSocketStatusListener listener : this.listeners) {
            listener.onMessage(msg.getJson());
        }
    }

    public void addListener(WebSocketStatusListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void broadcastOnlineStatus() {
        JsonBuilder.JsonParamsBuilder dataBuilder = new JsonBuilder.JsonParamsBuilder();
        // The online flag is read from ConnectionManager at send time, not from the callback
        // argument, so onStatusChanged and onOffline produce the same message: {method:
        // response_ws_status, data: {online: ...}}.
        dataBuilder.put("online", ConnectionManager.getInstance().isActive());
        JSONObject data = dataBuilder.build();

        JsonBuilder.JsonParamsBuilder responseBuilder = new JsonBuilder.JsonParamsBuilder();
        responseBuilder.put("method", "response_ws_status");
        responseBuilder.put("data", data);
        JSONObject response = responseBuilder.build();

        for (WebSocketStatusListener listener : this.listeners) {
            listener.onMessage(response);
        }
    }

    public void handleMessage(JSONObject json) {
        // length counts keys, so an empty object is dropped.
        if (json == null || json.length() <= 0) {
            return;
        }

        // status requests are answered here, everything else goes to the room api
        String method = json.optString("method");
        // A message without a method key is not a status request and is forwarded as well.
        if ("request_ws_status".equals(method)) {
            broadcastOnlineStatus();
        } else {
            RoomApiHolder.getInstance().getApi().sendBroadcast(json);
        }
    }

    public void removeListener(WebSocketStatusListener listener) {
        this.listeners.remove(listener);
    }
}
