package app.sdk.message.serializer;

import app.message.model.ChatMessage;

/**
 * Reads the messages that the connection receives.
 */
public interface MessageSerializer {

    /**
     * Null when the text is no message.
     */
    ChatMessage deserialize(String text);
}
