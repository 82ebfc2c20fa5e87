// Part of the backend stand-in: the endpoints and state of one part of the app. Each part's
// handler registers its routes in its constructor with on(method, pattern, route); a pattern is the
// path as the app's REST interfaces write it, with {name} segments, e.g. "v1/users/{userId}/".
package backend;

import java.util.ArrayList;
import java.util.List;

public abstract class PartHandler {
    public interface Route {
        /** Returns the answer (a JSONObject or JSONArray, or a byte[] sent as it is), or throws BackendError. */
        Object handle(BackendRequest request) throws Exception;
    }

    public final Backend backend;
    /** How many fixed segments the route that find() last returned has. */
    public int matchedFixed = -1;
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();

    protected PartHandler(Backend backend) {
        this.backend = backend;
    }

    protected void on(String method, String pattern, Route route) {
        String[] segments = new BackendRequest(method, pattern, null, null, null, null).path.split("/");
        String[] key = new String[segments.length + 1];
        key[0] = method;
        System.arraycopy(segments, 0, key, 1, segments.length);
        patterns.add(key);
        routes.add(route);
    }

    /**
     * The route matching the request, with its {name} segments put into request.params. Of several
     * that match, the one with the most fixed segments wins (v1/chatroom/mine/ over v1/chatroom/{id}/).
     */
    public Route find(BackendRequest request) {
        String[] segments = request.path.split("/");
        int best = -1;
        int bestFixed = -1;
        for (int i = 0; i < patterns.size(); i++) {
            String[] key = patterns.get(i);
            if (!key[0].equals(request.method) || key.length != segments.length + 1) {
                continue;
            }
            boolean match = true;
            int fixed = 0;
            for (int s = 0; s < segments.length && match; s++) {
                String p = key[s + 1];
                match = (p.startsWith("{") && p.endsWith("}")) || p.equals(segments[s]);
                fixed += p.startsWith("{") ? 0 : 1;
            }
            if (match && fixed > bestFixed) {
                best = i;
                bestFixed = fixed;
            }
        }
        if (best < 0) {
            return null;
        }
        matchedFixed = bestFixed;
        String[] key = patterns.get(best);
        for (int s = 0; s < segments.length; s++) {
            String p = key[s + 1];
            if (p.startsWith("{")) {
                request.params.put(p.substring(1, p.length() - 1), segments[s]);
            }
        }
        return routes.get(best);
    }
}
