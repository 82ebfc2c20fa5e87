// Part of the backend stand-in: the feed part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route). So far the rooms' gift counters: one running counter per
// room (its mode, duration and target score), started and finished by the room's owner; the users' feedback
// (kept with its contact; a feedback without content is refused).
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedHandler extends PartHandler {
    /** The running gift counter of each room. */
    public final Map<String, JSONObject> giftCounters = new HashMap<>();
    /** The feedback users sent, oldest first. */
    public final List<JSONObject> feedbacks = new ArrayList<>();

    public FeedHandler(Backend backend) {
        super(backend);
        on("POST", "v1/chatroom/{room_id}/counter/start/", this::startGiftCounter);
        on("PUT", "v1/chatroom/{room_id}/counter/finish/", this::finishGiftCounter);
        on("POST", "v1/users/feedback/", this::feedback);
    }

    public synchronized JSONObject startGiftCounter(BackendRequest request) throws Exception {
        String roomId = request.param("room_id");
        if (giftCounters.containsKey(roomId)) {
            throw new BackendError(400, 400, "a gift counter is already running in this room");
        }
        JSONObject body = request.json();
        if (body.optInt("mode") <= 0) {
            throw new BackendError(400, 400, "mode needed");
        }
        giftCounters.put(roomId, new JSONObject().put("mode", body.optInt("mode")).put("dur", body.optLong("dur"))
                .put("score", body.optLong("score")).put("started", System.currentTimeMillis()));
        return new JSONObject().put("status", "OK");
    }

    public synchronized JSONObject finishGiftCounter(BackendRequest request) throws Exception {
        if (giftCounters.remove(request.param("room_id")) == null) {
            throw new BackendError(404, 404, "no gift counter is running in this room");
        }
        return new JSONObject().put("status", "OK");
    }

    public synchronized JSONObject feedback(BackendRequest request) throws Exception {
        JSONObject body = request.json();
        if (body.optString("content").trim().isEmpty()) {
            throw new BackendError(400, 400, "content needed");
        }
        feedbacks.add(body.put("user_id", String.valueOf(backend.user.userByToken.get(request.token()))));
        return new JSONObject().put("status", "OK");
    }
}
