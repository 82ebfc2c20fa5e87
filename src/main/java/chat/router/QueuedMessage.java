/*
 * Snapshot of a received message that RouterListener uses to detect duplicates. The constructor
 * copies four Message2 fields and stamps the current wall-clock time. matches compares those four
 * copied fields with another Message2. equals and hashCode use the same four fields, so timestamp
 * and channel never affect equality.
 */
package chat.router;

import e.u.d0.message.Message2;

public class QueuedMessage {
    public final long timestamp;
    public ChannelType channel;
    public Message2 message;
    public String messageId = "";
    public String conversationId = "";
    public String extra;
    public final String content;

    public QueuedMessage(ChannelType channel, Message2 message) {
        this.channel = channel;
        this.message = message;
        // The fields pair up as conversationId from userId, messageId from senderId, content from
        // type and extra from content; matches compares against these same pairings.
        this.conversationId = message.userId;
        this.messageId = message.senderId;
        this.content = message.type;
        this.extra = message.content;
        // Wall-clock milliseconds; RouterListener compares differences of this value against
        // DUPLICATE_WINDOW_MS.
        this.timestamp = System.currentTimeMillis();
    }

    public boolean matches(Message2 message) {
        // Each pair is compared null-safely, with two nulls counting as equal; for example, a null
        // extra matches a message with null content but not one with empty content.
        return !(messageId != null ? !messageId.equals(message.senderId) : message.senderId != null)
            && !(conversationId != null ? !conversationId.equals(message.userId) : message.userId != null)
            && !(content != null ? !content.equals(message.type) : message.type != null)
            && (extra != null ? extra.equals(message.content) : message.content == null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || QueuedMessage.class != o.getClass()) return false;

        QueuedMessage that = (QueuedMessage) o;

        if (messageId != null ? !messageId.equals(that.messageId) : that.messageId != null)
            return false;
        if (conversationId != null ? !conversationId.equals(that.conversationId) : that.conversationId != null)
            return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        return extra != null ? extra.equals(that.extra) : that.extra == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual multiplier 31, so equal objects
        // get equal hashes.
        int result = messageId != null ? messageId.hashCode() : 0;
        result = 31 * result + (conversationId != null ? conversationId.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        return result;
    }
}
