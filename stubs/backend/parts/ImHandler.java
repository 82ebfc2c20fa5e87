// Part of the backend stand-in: the im part's endpoints and state. It issues IM session
// signatures (GET im/v1/session_signature/{sdk}/?identifier=), answers who is online (POST
// im/v1/querystate/), and holds the messages of the IM SDK stand-in (com.tencent.imsdk): a sent
// message is stored and delivered to its receiver's session when that user is logged in, or at
// the receiver's next login. Blacklists (v1/users/{userId}/blocks/, one per block_type: 1 blocks,
// 2 bans from commenting), listed in the order of blocking, a page after the cursor's entry.
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public class ImHandler extends PartHandler {
    public final Map<String, String> signatures = new HashMap<>();
    /** Every message sent, in order; each has from, to, seq, time, elems. */
    public final List<JSONObject> messages = new ArrayList<>();
    /** How many of each user's messages have been delivered. */
    public final Map<String, Integer> delivered = new HashMap<>();
    public final Map<String, Consumer<JSONObject>> sessions = new HashMap<>();
    /** Each user's blocked ids by "userId/block_type", in the order they were blocked. */
    public final Map<String, List<String>> blocks = new HashMap<>();
    public static final int PAGE = 20;

    public ImHandler(Backend backend) {
        super(backend);
        on("GET", "im/v1/session_signature/{sdk}/", this::signature);
        on("POST", "im/v1/querystate/", this::queryState);
        on("POST", "v1/users/{userId}/blocks/{blackUserId}", request -> {
            List<String> list = blockList(request);
            String target = request.param("blackUserId");
            backend.user.user(target);
            if (!list.contains(target)) {
                list.add(target);
            }
            return ok();
        });
        on("DELETE", "v1/users/{userId}/blocks/{blackUserId}", request -> {
            if (!blockList(request).remove(request.param("blackUserId"))) {
                throw new BackendError(404, 404, "not blocked");
            }
            return ok();
        });
        on("GET", "v1/users/{userId}/blocks", this::blacklist);
    }

    public JSONObject signature(BackendRequest request) throws Exception {
        String identifier = request.query.get("identifier");
        if (identifier == null || identifier.isEmpty()) {
            throw new BackendError(400, 400, "identifier needed");
        }
        String signature = UUID.randomUUID().toString();
        synchronized (backend) {
            signatures.put(identifier, signature);
        }
        return new JSONObject().put("code", 200).put("data", new JSONObject().put("signature", signature));
    }

    public JSONObject queryState(BackendRequest request) throws Exception {
        JSONArray ids = request.json().optJSONArray("user_ids");
        JSONArray states = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String id = ids.optString(i);
            states.put(new JSONObject().put("To_Account", id).put("State", sessions.containsKey(id) ? "online" : "offline"));
        }
        return new JSONObject().put("code", 200).put("data", states);
    }

    public static JSONObject ok() throws org.json.JSONException {
        return new JSONObject().put("status", "OK");
    }

    private List<String> blockList(BackendRequest request) throws BackendError {
        String type = request.query.get("block_type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new BackendError(400, 400, "block_type 1 or 2 needed");
        }
        return blocks.computeIfAbsent(request.param("userId") + "/" + type, k -> new ArrayList<>());
    }

    /** A page of the blacklist after the entry that the cursor names (from the start without one). */
    public JSONObject blacklist(BackendRequest request) throws Exception {
        List<String> list = blockList(request);
        String cursor = request.query.get("cursor");
        int from = cursor == null || cursor.isEmpty() ? 0 : list.contains(cursor) ? list.indexOf(cursor) + 1 : list.size();
        JSONArray users = new JSONArray();
        for (int i = from; i < list.size() && i < from + PAGE; i++) {
            JSONObject user = backend.user.users.get(list.get(i));
            users.put(new JSONObject().put("id", list.get(i)).put("user", new JSONObject().put("id", list.get(i))
                    .put("name", user.optString("name")).put("avatar", user.optString("avatar"))));
        }
        return new JSONObject().put("users", users);
    }

    /** True when the signature is the one last issued to the user. */
    public boolean checkSignature(String user, String signature) {
        synchronized (backend) {
            return signature != null && signature.equals(signatures.get(user));
        }
    }

    /** Opens the user's session: its messages not yet delivered, and later ones, go to sink. */
    public void online(String user, Consumer<JSONObject> sink) {
        synchronized (backend) {
            sessions.put(user, sink);
            deliver(user);
        }
    }

    public void offline(String user) {
        synchronized (backend) {
            sessions.remove(user);
        }
    }

    /** Stores the message (from, to, elems) and returns it with its seq and time. */
    public JSONObject send(JSONObject message) {
        synchronized (backend) {
            try {
                message.put("seq", messages.size() + 1).put("time", System.currentTimeMillis() / 1000);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
            messages.add(message);
            deliver(message.optString("to"));
            return message;
        }
    }

    private void deliver(String user) {
        Consumer<JSONObject> sink = sessions.get(user);
        if (sink == null) {
            return;
        }
        int done = delivered.getOrDefault(user, 0);
        int index = 0;
        for (JSONObject message : messages) {
            if (user.equals(message.optString("to")) && index++ >= done) {
                sink.accept(message);
            }
        }
        delivered.put(user, index);
    }
}
