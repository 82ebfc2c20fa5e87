// Stand-in for the app's own backend, which can't be had: a loopback HTTP server (the JDK's
// com.sun.net.httpserver) with its state in memory. One handler class per part (backend.parts)
// holds that part's endpoints and state. The app's base URLs read the setting "api.base.url"
// (app.core.config.ApiConstants), which start() points at this server.
package backend;

import backend.parts.AudioHandler;
import backend.parts.FamilyHandler;
import backend.parts.FeedHandler;
import backend.parts.GameHandler;
import backend.parts.GiftHandler;
import backend.parts.ImHandler;
import backend.parts.PaymentHandler;
import backend.parts.RoomHandler;
import backend.parts.RoomPlayHandler;
import backend.parts.ShellHandler;
import backend.parts.UserHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class Backend {
    /** The setting that the app's base URLs read. */
    public static final String URL_PROPERTY = "api.base.url";
    /** One HTTP server per JVM, kept here so that every Robolectric sandbox reuses its port. */
    private static final String SERVER_KEY = "backend.server";
    private static Backend instance;

    public final ShellHandler shell = new ShellHandler(this);
    public final UserHandler user = new UserHandler(this);
    public final ImHandler im = new ImHandler(this);
    public final RoomHandler room = new RoomHandler(this);
    public final GiftHandler gift = new GiftHandler(this);
    public final PaymentHandler payment = new PaymentHandler(this);
    public final FamilyHandler family = new FamilyHandler(this);
    public final FeedHandler feed = new FeedHandler(this);
    public final AudioHandler audio = new AudioHandler(this);
    public final GameHandler game = new GameHandler(this);
    public final RoomPlayHandler roomPlay = new RoomPlayHandler(this);
    public final VoiceChannels voice = new VoiceChannels();
    /** Asked in this order; roomPlay's routes come before the room's v1/chatroom/{room_id}/ ones. */
    public final List<PartHandler> parts = Arrays.asList(shell, user, im, roomPlay, room, gift, payment, family, feed, audio, game);

    /** The backend's state; in-process stand-ins (IM, voice) use it without HTTP. */
    public static synchronized Backend get() {
        if (instance == null) {
            instance = new Backend();
        }
        return instance;
    }

    /**
     * Starts serving on the loopback address and points the setting at it: on the port that the
     * setting names when it is set, else on a free one. Returns the base URL, ending with "/".
     */
    public static synchronized String start() throws IOException {
        HttpServer server = (HttpServer) System.getProperties().get(SERVER_KEY);
        if (server == null) {
            String url = System.getProperty(URL_PROPERTY);
            int port = url == null ? 0 : URI.create(url).getPort();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Math.max(port, 0)), 0);
            server.start();
            System.getProperties().put(SERVER_KEY, server);
        } else {
            server.removeContext("/");
        }
        Backend backend = get();
        backend.room.socket.point();
        server.createContext("/", backend::serve);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            BackendRequest request = new BackendRequest(exchange);
            synchronized (this) {
                answer = dispatch(request);
            }
        } catch (BackendError e) {
            status = e.status;
            answer = error(e.code, e.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        byte[] body;
        if (answer instanceof byte[]) {
            body = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String error(int code, String message) {
        return "{\"err_code\":" + code + ",\"err_msg\":" + JSONObject.quote(message) + "}";
    }

    /** The route of the part whose match has the most fixed segments (games_quick_join/ over {room_id}/). */
    public Object dispatch(BackendRequest request) throws Exception {
        PartHandler best = null;
        for (PartHandler part : parts) {
            if (part.find(request) != null && (best == null || part.matchedFixed > best.matchedFixed)) {
                best = part;
            }
        }
        if (best != null) {
            request.params.clear();
            return best.find(request).handle(request);
        }
        throw new BackendError(404, 404, "no endpoint " + request.method + " " + request.path);
    }
}
