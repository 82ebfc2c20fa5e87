package app.net;

import android.text.TextUtils;

import app.message.ChatRequest;
import app.message.MessageClient;
import e.u.session.DefaultSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The one socket connection of the app to the room server, shared by the room and the games. Its
 * messages go to ListenerDispatcher's listeners. The server's address is the setting
 * "api.socket.url" unless the debug host dialog set another.
 */
public class ConnectionManager {

    public static final String URL_PROPERTY = "api.socket.url";
    public static ConnectionManager instance;

    public String url;
    public MessageClient client;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public String getUrl() {
        return url != null ? url : System.getProperty(URL_PROPERTY, "ws://localhost:8081/");
    }

    /**
     * The next connection goes to the new address; an open one is closed.
     */
    public synchronized void setUrl(String url) {
        this.url = url;
        if (client != null) {
            client.disconnect();
            client = null;
        }
    }

    public synchronized boolean isActive() {
        return client != null && client.isConnected();
    }

    /**
     * Opens the connection when it isn't open, as the current user.
     */
    public synchronized void ping() {
        if (client == null) {
            Map<String, String> headers = new HashMap<>();
            String token = DefaultSession.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                headers.put("Authorization", "HIN " + token);
            }
            client = new MessageClient.Builder(getUrl())
                    .setHeaders(headers)
                    .setDispatcher(ListenerDispatcher.getInstance())
                    .build();
        }
        if (!client.isConnected()) {
            client.connect();
        }
    }

    /**
     * False when the connection isn't open.
     */
    public synchronized boolean send(ChatRequest request) {
        return client != null && client.send(request);
    }

    /**
     * Closes the connection unless a screen still holds it (TagRegistry).
     */
    public synchronized void close() {
        if (client != null && TagRegistry.getInstance().isEmpty()) {
            client.disconnect();
            client = null;
        }
    }
}
