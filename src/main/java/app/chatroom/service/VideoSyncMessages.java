/*
 * Builds ChatRequest objects for video sync. It can create a fresh request with method
 * video_sync_req, or rebuild one from a received JSON payload.
 */
package app.chatroom.service;

import app.message.ChatRequest;

import java.util.Iterator;

import org.json.JSONObject;

public final class VideoSyncMessages {

    public static ChatRequest newSyncRequest(String roomId, String senderId, String receiverId) {
        return new ChatRequest(roomId, senderId, receiverId, "video_sync_req");
    }

    /**
     * Method and receiver come from the payload and default to empty strings when absent. Each key
     * of the nested data object is copied as a parameter, and an absent or empty data object adds
     * none. For example, {"method":"m","receiver":"r","data":{"seek":5}} gives a request with one
     * parameter, seek=5.
     */
    public static ChatRequest parseRequest(String roomId, String senderId, JSONObject data) {
        String method = data.optString("method");
        String receiverId = data.optString("receiver");
        JSONObject content = data.optJSONObject("data");
        ChatRequest req = new ChatRequest(roomId, senderId, receiverId, method);
        if (content != null && content.length() > 0) {
            Iterator<String> iterator = content.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = content.opt(key);
                req.addParam(key, value);
            }
        }
        return req;
    }


}
