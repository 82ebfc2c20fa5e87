/*
 * Text message with JSON parsing and a stricter equality. fromJson accepts only content_type text
 * and builds an incoming message stamped with the session's current user, while create builds an
 * outgoing one. equals and hashCode add the timestamp to the base fields, so two identical texts
 * sent at different times stay distinct.
 */
package e.u.d0.message;

import org.json.JSONObject;

import e.u.session.DefaultSession;

public class TextMessage extends Message2 {

    public TextMessage(String content) {
        super("text", content);
    }

    public static TextMessage create(String content, String currentUserId) {
        Message2 message = new TextMessage(content);
        return message.setSenderId(currentUserId);
    }

    /**
     * Returns null for any non-text type or any parse failure. For example, a missing content_time
     * gives an empty string from optString, parseLong then throws, and the catch returns null.
     */
    public static TextMessage fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString("content_type");
            if (!type.equals("text")) {
                return null;
            }
            String content = jsonObject.optString("content");
            TextMessage message = new TextMessage(content);
            // Mirrors setSenderId, except that the timestamp and sender come from the JSON rather
            // than from the clock and a parameter.
            message.flags = 257;
            message.userId = DefaultSession.getInstance().getCurrentUser().id;
            message.timestamp = Long.parseLong(jsonObject.optString("content_time"));
            message.senderId = jsonObject.optString("sender_id");
            return message;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && TextMessage.class == o.getClass()) {
            Message2 message = (Message2) o;
            if (this.timestamp != message.timestamp) {
                return false;
            } else {
                if (this.senderId != null) {
                    if (!this.senderId.equals(message.senderId)) {
                        return false;
                    }
                } else if (message.senderId != null) {
                    return false;
                }

                if (this.userId != null) {
                    if (!this.userId.equals(message.userId)) {
                        return false;
                    }
                } else if (message.userId != null) {
                    return false;
                }

                if (this.type != null) {
                    if (!this.type.equals(message.type)) {
                        return false;
                    }
                } else if (message.type != null) {
                    return false;
                }

                return this.content != null ? this.content.equals(message.content) : message.content == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.senderId != null ? this.senderId.hashCode() : 0;
        result = 31 * result + (this.userId != null ? this.userId.hashCode() : 0);
        result = 31 * result + (this.type != null ? this.type.hashCode() : 0);
        result = 31 * result + (this.content != null ? this.content.hashCode() : 0);
        // Folds the 64-bit timestamp into 32 bits by XOR of its halves: 4294967301 (high 1, low 5)
        // becomes 5 ^ 1 = 4.
        result = 31 * result + (int) (this.timestamp ^ this.timestamp >>> 32);
        return result;
    }
}
