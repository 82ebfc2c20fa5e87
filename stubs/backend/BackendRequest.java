// Part of the backend stand-in: one request as the handlers see it.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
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
    public final String contentType;
    public final byte[] bytes;
    public final String body;

    public BackendRequest(HttpExchange exchange) throws IOException {
        this(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("Content-Type"),
                exchange.getRequestBody().readAllBytes());
    }

    public BackendRequest(String method, String rawPath, String rawQuery, String authorization, String contentType, byte[] bytes) {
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
        this.contentType = contentType;
        this.bytes = bytes;
        this.body = bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by name, as bytes. */
    public Map<String, byte[]> formParts() throws BackendError {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0 || bytes == null) {
            throw new BackendError(400, 400, "multipart body needed");
        }
        byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(bytes, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(bytes, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(bytes, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
                parts.put(key, java.util.Arrays.copyOfRange(bytes, headerEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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
