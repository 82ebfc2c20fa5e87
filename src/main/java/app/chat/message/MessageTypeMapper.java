/*
 * Converts a message's flags and type string into the integer view type that ChatMessageAdapter
 * registers layouts for. The static map is keyed by the text "flags + type" and is filled once in
 * the static initializer, incoming entries (flags 257) first and outgoing (258) second. getType
 * builds the same key and returns -1 when it is absent.
 */
package app.chat.message;

import e.u.d0.message.Message2;
import app.ui.adapter.type.ItemTypeResolver;

import java.util.HashMap;

public class MessageTypeMapper implements ItemTypeResolver<Message2> {

    public static final TypeKeyHelper typeKeyHelper = new TypeKeyHelper();
    /**
     * Static initializers run in textual order, so this map must be created above the static
     * block. Otherwise putType would find it null.
     */
    public static final HashMap<String, Integer> typeIndex = new HashMap<>();
    static {
        MessageTypeMapper.TypeKeyHelper.installIncoming(typeKeyHelper);
        MessageTypeMapper.TypeKeyHelper.installOutgoing(typeKeyHelper);
    }

    @Override
    public int getType(Message2 data) {
        // For example, flags 258 with type "image" gives key "258 + image" and type 6. Flags 257
        // with "TIPS" has no entry and gives -1.
        Integer viewType = typeIndex.get(MessageTypeMapper.TypeKeyHelper.buildKey(typeKeyHelper, data.flags, data.type));
        return viewType != null ? viewType.intValue() : -1;
    }

    public static final class TypeKeyHelper {

        public final String formatKey(int flags, String msgType) {
            return flags + " + " + msgType;
        }

        public static String buildKey(TypeKeyHelper helper, int flags, String msgType) {
            return helper.formatKey(flags, msgType);
        }

        public static void installOutgoing(TypeKeyHelper helper) {
            helper.registerOutgoing();
        }

        public static void installIncoming(TypeKeyHelper helper) {
            helper.registerIncoming();
        }

        // flags 258: messages sent by the current user
        public final void registerOutgoing() {
            this.putType(258, "text", 5);
            this.putType(258, "image", 6);
            this.putType(258, "audio", 7);
            this.putType(258, "TIPS", 9);
            this.putType(258, "share_room", 8);
            this.putType(258, "gift", 11);
            this.putType(258, "goods", 13);
            this.putType(258, "wish", 15);
            this.putType(258, "family", 17);
        }

        // flags 257: messages received from the other side
        public final void registerIncoming() {
            this.putType(257, "text", 1);
            this.putType(257, "image", 2);
            this.putType(257, "audio", 3);
            this.putType(257, "share_room", 4);
            this.putType(257, "gift", 10);
            this.putType(257, "goods", 12);
            this.putType(257, "wish", 14);
            this.putType(257, "family", 16);
        }

        public final void putType(int flags, String msgType, int index) {
            // XOR with true negates containsKey, so a key is written only when absent and the
            // first registration of a key wins.
            if (MessageTypeMapper.getTypeIndex().containsKey(this.formatKey(flags, msgType)) ^ true) {
                MessageTypeMapper.getTypeIndex().put(this.formatKey(flags, msgType), index);
            }

        }
    }

    public static final HashMap getTypeIndex() {
        return typeIndex;
    }
}
