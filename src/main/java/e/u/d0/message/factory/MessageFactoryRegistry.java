/*
 * Maps a message type string to a factory that builds the matching Message2 subclass, with text,
 * image and audio registered at construction. Types with no entry, including null, fall through to
 * defaultFactory.
 */
package e.u.d0.message.factory;

import e.u.d0.message.AudioMessage;
import e.u.d0.message.ImageMessage;
import e.u.d0.message.Message2;
import e.u.d0.message.TextMessage;
import e.u.d0.message.UnknownMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageFactoryRegistry {
    public static final MessageFactoryRegistry INSTANCE = new MessageFactoryRegistry();
    public Map<String, MessageFactory> factories = new HashMap<>();
    public MessageFactory defaultFactory = (type, content) -> new UnknownMessage();

    public static MessageFactoryRegistry getInstance() {
        return INSTANCE;
    }

    public MessageFactoryRegistry() {
        factories.put("text", (type, content) -> new TextMessage(content));
        factories.put("image", (type, content) -> new ImageMessage(content));
        // Built through the one-argument constructor, so duration starts at 0.
        factories.put("audio", (type, content) -> new AudioMessage(content));
    }

    /**
     * Example: create("video", "x") finds no entry and returns an UnknownMessage whose content is
     * empty, dropping "x"; null comes back only if defaultFactory has been set to null.
     */
    public Message2 create(String type, String content) {
        MessageFactory factory = factories.get(type);
        if (factory != null) {
            return factory.create(type, content);
        } else {
            if (defaultFactory != null) {
                return defaultFactory.create(type, content);
            }

            return null;
        }

    }

    /**
     * Replaces any earlier factory for the same type, including a built-in one.
     */
    public void register(String type, MessageFactory factory) {
        factories.put(type, factory);
    }
}
