package app.message.model;

import org.json.JSONObject;

/**
 * A message that the room connection delivers, read from the JSON object that the server sent:
 * its kind ("text" for what users write, "event" for room events), its event name, its payload
 * and extra objects (the extra's "channel" names the room it is meant for) and its room id.
 */
public class ChatMessage {

    public final JSONObject json;

    public ChatMessage(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /**
     * The whole message as the server sent it.
     */
    public JSONObject getJson() {
        return json;
    }

    public String getKind() {
        return json.optString("kind");
    }

    /**
     * Never null: a message without an event gives "".
     */
    public String getEvent() {
        return json.optString("event");
    }

    /**
     * The event name, as the PK battle views call it.
     */
    public String getAction() {
        return getEvent();
    }

    public JSONObject getPayload() {
        return json.optJSONObject("payload");
    }

    /**
     * The payload, as the PK battle views call it.
     */
    public JSONObject getData() {
        return getPayload();
    }

    public JSONObject getExtra() {
        return json.optJSONObject("extra");
    }

    public String getRoomId() {
        return json.optString("room_id");
    }
}
