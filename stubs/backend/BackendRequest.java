// Part of the backend stand-in: one request as the handlers see it.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendRequest {
    public final String method;
    /** The path without leading or trailing slashes and without empty segments. */
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    /** Values of the route's {name} segments. */
    public final Map<String, String> params = new HashMap<>();
    public final String authorization;
    public final String body;

    public BackendRequest(HttpExchange exchange) throws IOException {
        this(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Authorization"), read(exchange.getRequestBody()));
    }

    public BackendRequest(String method, String rawPath, String rawQuery, String authorization, String body) {
        this.method = method;
        this.path = String.join("/", java.util.Arrays.stream(rawPath.split("/")).filter(s -> !s.isEmpty())
                .map(BackendRequest::decode).toArray(String[]::new));
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        this.authorization = authorization;
        this.body = body;
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The JSON body; an empty body reads as {}. */
    public JSONObject json() throws BackendError {
        try {
            return body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (org.json.JSONException e) {
            throw new BackendError(400, 400, "body is not a JSON object");
        }
    }

    public JSONArray jsonArray() throws BackendError {
        try {
            return new JSONArray(body);
        } catch (org.json.JSONException e) {
            throw new BackendError(400, 400, "body is not a JSON array");
        }
    }

    /** The token that the app sends as "Authorization: HIN token", or null. */
    public String token() {
        return authorization != null && authorization.startsWith("HIN ") ? authorization.substring(4) : null;
    }

    public String param(String name) {
        return params.get(name);
    }
}
