/*
 * Wraps an incoming push as an integer type plus a JSON payload, or as a push item with the fixed
 * type 257, and builds instances from string maps or JSON.
 */
package app.chatroom.model;

import android.text.TextUtils;

import com.brivotec.push.domain.PushItem;

import java.util.Map;

import org.json.JSONObject;

public class PushMessage {
    public final int type;
    public final JSONObject payload;
    public final PushItem item;

    public PushMessage(int type, JSONObject payload) {
        this.type = type;
        this.payload = payload;
        this.item = null;
    }

    /**
     * The payload is an empty object rather than null, so isValid holds for these messages.
     */
    public PushMessage(PushItem pushItem) {
        this.type = 257;
        this.item = pushItem;
        this.payload = new JSONObject();
    }

    /**
     * Copies selected map entries into a JSON payload, parsing duration to a long and adding
     * bc_type only when non-empty. Any exception, such as malformed detail JSON or a non-numeric
     * duration, is printed and yields null, as does a null map.
     */
    public static PushMessage fromParams(Map<String, String> params) {
        if (params != null) {
            try {
                JSONObject payload = new JSONObject();

                String duration = params.get("duration");
                if (!TextUtils.isEmpty(duration)) {
                    payload.put("duration", Long.parseLong(duration));
                }

                payload.put("detail", new JSONObject(params.get("detail")));
                payload.put("style", params.get("style"));
                payload.put("bc_from", params.get("bc_from"));

                String type = params.get("bc_type");
                if (!TextUtils.isEmpty(type)) {
                    payload.put("bc_type", type);
                }

                return PushMessage.fromJson(payload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns null when bc_type is missing or not an integer, since parsing the resulting string
     * fails and the exception is caught.
     */
    public static PushMessage fromJson(JSONObject payload) {
        String content = payload.optString("bc_type");
        PushMessage message = null;
        try {
            message = new PushMessage(Integer.parseInt(content), payload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Rejects zero or negative types and a null payload.
     */
    public boolean isValid() {
        return this.type > 0 && this.payload != null;
    }
}
