package app.net;

import app.message.model.ChatMessage;

/**
 * What the room connection tells its listeners, on the main thread.
 */
public interface ConnectionListener {

    /**
     * The connection opened (true) or was closed (false).
     */
    void onStatusChanged(boolean connectionActive);

    /**
     * A message arrived; action is its kind.
     */
    void onMessage(String action, ChatMessage chatMessage);

    /**
     * The connection failed or was lost.
     */
    void onOffline();
}
