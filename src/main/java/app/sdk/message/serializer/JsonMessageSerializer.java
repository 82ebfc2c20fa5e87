/*
 * Turns received text into a ChatMessage by parsing it as a JSON object.
 */
package app.sdk.message.serializer;

import app.message.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages sent as JSON objects.
 */
public class JsonMessageSerializer implements MessageSerializer {

    @Override
    public ChatMessage deserialize(String text) {
        try {
            return new ChatMessage(new JSONObject(text));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
