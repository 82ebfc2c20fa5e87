/*
 * Keeps at most one WebSocket at a time to a fixed URL and turns its callbacks into calls on a
 * MessageDispatcher. connect() opens a socket with the headers set so far, and this object is also
 * that socket's listener. onOpen marks the service connected, onMessage decodes text with the
 * serializer, and onClosed or onFailure release the socket. release acts only for the current
 * socket, so a late callback from an earlier socket neither clears a newer one nor reports twice.
 * Headers, serializer and listener must be set before connect for them to take effect, and send
 * returns false until onOpen has run.
 */
package app.message;

import app.message.model.ChatMessage;
import app.sdk.message.serializer.MessageSerializer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message service over a WebSocket to the given URL. What it receives goes to the listener
 * on the socket's thread.
 */
public class SocketMessageService extends WebSocketListener implements MessageService {

    /**
     * Shared by every instance. A ping every 30 seconds keeps the connection alive and lets OkHttp
     * notice a dead one, which then ends in onFailure.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();

    public final String url;
    public Map<String, String> headers;
    public MessageDispatcher listener;
    public MessageSerializer serializer;
    public WebSocket socket;
    /**
     * volatile because it is written on the socket's thread in onOpen and read by isConnected
     * without a lock.
     */
    public volatile boolean connected;

    public SocketMessageService(String url) {
        this.url = url;
    }

    @Override
    public synchronized void connect() {
        // A socket that is opening or open makes this call do nothing; it stays set until release
        // clears it.
        if (socket != null) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // newWebSocket returns at once; the handshake runs in the background, and onOpen or
        // onFailure follows.
        socket = CLIENT.newWebSocket(builder.build(), this);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public synchronized boolean send(String message) {
        // False before onOpen, after release, or when OkHttp refuses the message because the
        // socket is closing or its queue is full.
        return connected && socket != null && socket.send(message);
    }

    @Override
    public synchronized void close() {
        if (socket != null) {
            // 1000 is the normal closure code. The socket stays set until onClosed or onFailure
            // releases it, so connect() does nothing in the meantime.
            socket.close(1000, null);
        }
    }

    @Override
    public void setListener(MessageDispatcher dispatcher) {
        this.listener = dispatcher;
    }

    @Override
    public void subscribe(String topic) {
        try {
            // Sends {"method":"subscribe","topic":topic}. The request is dropped, not queued, when
            // the socket isn't open yet, since send then returns false.
            send(new JSONObject().put("method", "subscribe").put("topic", topic).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSerializer(MessageSerializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        connected = true;
        if (listener != null) {
            listener.onStatusChanged(true);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // With no serializer, or when it returns null, the text is dropped.
        ChatMessage message = serializer != null ? serializer.deserialize(text) : null;
        if (message != null && listener != null) {
            listener.onMessage(message.getKind(), message);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the server's close with a normal close, so the closing handshake completes and
        // onClosed follows.
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // Only the current socket's close reaches the listener.
        if (release(webSocket) && listener != null) {
            listener.onStatusChanged(false);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (release(webSocket) && listener != null) {
            listener.onOffline();
        }
    }

    /**
     * Forgets the socket when it is the current one, so that connect() opens a new one.
     */
    public synchronized boolean release(WebSocket webSocket) {
        if (socket != webSocket) {
            return false;
        }
        socket = null;
        connected = false;
        return true;
    }
}
