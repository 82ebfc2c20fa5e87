package app.message;

import app.message.model.ChatMessage;

/**
 * Receives what the message service reports: each message, with its kind, and the connection's
 * changes.
 */
public abstract class MessageDispatcher {

    public abstract void onMessage(String type, ChatMessage message);

    /**
     * The connection opened (true) or was closed (false).
     */
    public void onStatusChanged(boolean connected) {
    }

    /**
     * The connection failed or was lost.
     */
    public void onOffline() {
    }
}
