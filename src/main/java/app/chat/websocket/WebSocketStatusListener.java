/*
 * Callback that receives the JSON payloads relayed by WebSocketStatusManager.
 */
package app.chat.websocket;

import org.json.JSONObject;

public interface WebSocketStatusListener {
    void onMessage(JSONObject message);
}
