/*
 * Chat messages that parse their raw content string into a Payload of a type and a JSON body when
 * built, and resolve sender and receiver from a ChatContact. A Payload comes from PayloadFactory,
 * either from the message type plus the whole content parsed as the body, or from a JSON object's
 * "type" and "body" fields. Its validity is worked out lazily from the type, and toJsonString
 * writes it back out as a type and body pair. Sender and receiver lookups depend on the inherited
 * flags value and never return null.
 */
package chat.message;

import android.text.TextUtils;

import com.brivotec.chat.personal.conversation.ConversationFragment;
import com.brivotec.domain.ChatContact;
import com.brivotec.user.domain.User;

import e.u.d0.message.Message2;
import e.u.ui.JsonBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public class ChatMessage extends Message2 {
    /**
     * Immutable pair of a type string and a JSON body. The body reference is shared, not copied.
     */
    public static final class Payload {

        public static final PayloadFactory FACTORY = new PayloadFactory(null);

        public static final class PayloadFactory {

            public PayloadFactory() {
            }

            public PayloadFactory(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * The whole data string becomes the body, so a content like {"icon_url":"x"} gives a
             * body whose top-level key is icon_url. On any parse failure, mask 3 sets both default
             * bits (3&1 and 3&2), so the payload gets type "" and an empty body.
             */
            public Payload create(String type, String data) {
                try {
                    return new Payload(type, new JSONObject(data));
                } catch (Exception e) {
                    e.printStackTrace();
                    return new Payload(null, null, 3, null);
                }
            }

            /**
             * A null json, or a "body" that is missing or not an object, gives an empty JSONObject
             * body. A missing "type" gives "" because optString returns an empty string for absent
             * keys.
             */
            public Payload fromJson(JSONObject json) {
                String value;
                String type = "";
                if (!(json == null || (value = json.optString("type")) == null)) {
                    type = value;
                }
                JSONObject bodyValue;
                JSONObject body = new JSONObject();
                if (!(json == null || (bodyValue = json.optJSONObject("body")) == null)) {
                    body = bodyValue;
                }
                return new Payload(type, body, null);
            }
        }

        public final String type;
        public final Lazy hasContent$delegate;
        public final JSONObject body;

        public Payload(String type, JSONObject data) {
            this.type = type;
            this.body = data;
            // The check runs only on the first isValid call and its result is cached. A null or
            // empty type counts as no content.
            this.hasContent$delegate = LazyKt.lazy(new Function0<Boolean>() {

                @Override
                public Boolean invoke() {
                    return Boolean.valueOf(checkContent());
                }

                public boolean checkContent() {
                    return !TextUtils.isEmpty(getType());
                }
            });
        }

        // Bits of mask mark the arguments that fall back to their defaults.
        public Payload(String type, JSONObject data, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : type, (mask & 2) != 0 ? new JSONObject() : data);
        }

        public Payload(String type, JSONObject data, DefaultConstructorMarker marker) {
            this(type, data);
        }

        public static final Payload from(JSONObject json) {
            return FACTORY.fromJson(json);
        }

        public final JSONObject getBody() {
            return this.body;
        }

        public final String getType() {
            return this.type;
        }

        public final boolean isValid() {
            return ((Boolean) this.hasContent$delegate.getValue()).booleanValue();
        }

        /**
         * Produces an object with exactly two keys, "type" and "body", in the same shape that
         * fromJson reads back.
         */
        public final String toJsonString() {
            final JsonBuilder.BuilderGetter builder = JsonBuilder.newBuilder();
            builder.put("type", this.type);
            builder.put("body", this.body);
            String json = builder.get().toString();
            return json;
        }
    }

    public final Payload payload;

    public ChatMessage(String type, String content) {
        super(type, content);
        this.payload = Payload.FACTORY.create(type, content);
    }

    /**
     * Guarantees callers a User object, substituting an empty one when none is found.
     */
    public final User nonNullUser(User user) {
        return user == null ? new User() : user;
    }

    public final Payload getPayload() {
        return this.payload;
    }

    public final User getSenderUser(ChatContact chatContact) {
        User user = null;
        // When flags is exactly 258, the roles flip: the contact's friend is the sender. Any other
        // value makes the contact's user the sender. A null contact yields an empty User.
        if (this.flags == 258) {
            if (chatContact != null) {
                user = chatContact.friend;
            }
        } else if (chatContact != null) {
            user = chatContact.user;
        }
        return nonNullUser(user);
    }

    public final User getReceiverUser(ChatContact chatContact) {
        User user = null;
        // This mirrors getSenderUser, so for any one flags value the sender and the receiver are
        // always opposite members of the contact.
        if (this.flags == 258) {
            if (chatContact != null) {
                user = chatContact.user;
            }
        } else if (chatContact != null) {
            user = chatContact.friend;
        }
        return nonNullUser(user);
    }

    public void onShow(ConversationFragment conversationFragment) {
        // No action by default.
    }

    public final String getPayloadJson() {
        return this.payload.toJsonString();
    }
}
