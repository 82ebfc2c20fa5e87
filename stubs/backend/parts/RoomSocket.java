// Part of the backend stand-in: the room server's socket (a WebSocket server on loopback, from the
// served Java-WebSocket library), which the app's room connection (app.net.ConnectionManager)
// reaches through the setting "api.socket.url". A client is the user whose token it sends as
// "Authorization: HIN token". The server pushes room messages to users (send) and passes each
// request that names a receiver on to that user, as a message of kind "request" (a movie room's
// video_sync_req is RoomPlayHandler's to answer). One server per
// Backend, that is per Robolectric sandbox; Backend.start() points the setting at its own.
package backend.parts;

import backend.Backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RoomSocket extends WebSocketServer {
    public static final String URL_PROPERTY = "api.socket.url";

    public final Backend backend;
    /** Each logged-in user's open connection. */
    public final Map<String, WebSocket> connections = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public RoomSocket(Backend backend) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.backend = backend;
        setReuseAddr(true);
    }

    /** Starts this backend's server and points the setting at it. */
    public static RoomSocket start(Backend backend) {
        RoomSocket socket = new RoomSocket(backend);
        socket.setDaemon(true);
        socket.start();
        try {
            socket.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        socket.point();
        return socket;
    }

    /**
     * Points the setting at this server. Each Robolectric sandbox has its own backend and server;
     * Backend.start() calls this, so the app reaches the backend of the sandbox that started last.
     */
    public void point() {
        System.setProperty(URL_PROPERTY, "ws://127.0.0.1:" + getPort() + "/");
    }

    /** Sends the message to the user when connected; false otherwise. */
    public synchronized boolean send(String userId, JSONObject message) {
        WebSocket conn = connections.get(userId);
        if (conn == null || !conn.isOpen()) {
            return false;
        }
        conn.send(message.toString());
        return true;
    }

    /** A room message as the app reads it: kind, event, payload, room id and the room's channel. */
    public static JSONObject roomMessage(String roomId, String kind, String event, JSONObject payload)
            throws JSONException {
        return new JSONObject().put("kind", kind).put("event", event).put("payload", payload).put("room_id", roomId)
                .put("extra", new JSONObject().put("channel", new JSONObject().put("type", "chatroom").put("id", roomId)));
    }

    public synchronized void sendToAll(Collection<String> userIds, JSONObject message) {
        for (String userId : userIds) {
            send(userId, message);
        }
    }

    /** A client without a known token is closed at once (4001). */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String auth = handshake.getFieldValue("Authorization");
        String userId;
        synchronized (backend) {
            userId = auth != null && auth.startsWith("HIN ") ? backend.user.userByToken.get(auth.substring(4)) : null;
        }
        if (userId == null) {
            conn.close(4001, "not logged in");
            return;
        }
        conn.setAttachment(userId);
        synchronized (this) {
            connections.put(userId, conn);
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Object userId = conn.getAttachment();
        if (userId != null && connections.get(userId) == conn) {
            connections.remove(userId);
        }
    }

    /** A request with a receiver goes on to that user; others are dropped. */
    @Override
    public void onMessage(WebSocket conn, String text) {
        try {
            JSONObject request = new JSONObject(text);
            if ("video_sync_req".equals(request.optString("method"))) {
                synchronized (backend) {
                    backend.roomPlay.videoSync(request.optString("room_id"), conn.getAttachment());
                }
                return;
            }
            String receiver = request.optString("receiver");
            if (!receiver.isEmpty()) {
                JSONObject payload = request.optJSONObject("data");
                send(receiver, roomMessage(request.optString("room_id"), "request", request.optString("method"),
                        payload == null ? new JSONObject() : payload).put("sender", conn.<String>getAttachment()));
            }
        } catch (JSONException e) {
            conn.close(1007, "not JSON");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        started.countDown();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
