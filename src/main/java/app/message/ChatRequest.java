package app.message;

import app.sdk.message.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request that a user sends to another one in a room over the socket connection: the method
 * names what is asked, the params go out as "data".
 */
public class ChatRequest extends Message<JSONObject> {

    public final String roomId;
    public final String senderId;
    public final String receiverId;
    public final String method;
    public final JSONObject params = new JSONObject();

    public ChatRequest(String roomId, String senderId, String receiverId, String method) {
        this.roomId = roomId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.method = method;
    }

    public void addParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getContent() {
        JSONObject content = new JSONObject();
        try {
            content.put("method", method);
            content.put("room_id", roomId);
            content.put("sender", senderId);
            content.put("receiver", receiverId);
            content.put("data", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }
}
