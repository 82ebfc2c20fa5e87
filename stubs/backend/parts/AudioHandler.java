// Part of the backend stand-in: the audio part's endpoints and state: the voice card texts
// ("templates") that users post for a language and read back, newest first, a page after the cursor;
// the time of the last private message a user received (the matched chats' unread mark).
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AudioHandler extends PartHandler {
    public static final int PAGE = 20;
    public final List<JSONObject> templates = new ArrayList<>();

    public AudioHandler(Backend backend) {
        super(backend);
        on("POST", "v1/feeds/{language}/audio/templates/", this::postTemplate);
        on("GET", "v1/feeds/{language}/audio/templates/", this::templates);
        on("GET", "im/v1/ctl/status/", this::lastMessage);
    }

    /** The time (seconds) of the last private message the current user received, 0 when none. */
    public JSONObject lastMessage(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        long last = 0;
        for (JSONObject message : backend.im.messages) {
            if (userId.equals(message.optString("to"))) {
                last = Math.max(last, message.optLong("time"));
            }
        }
        return new JSONObject().put("data", new JSONObject().put("recent_msg_ts", last));
    }

    public synchronized JSONObject postTemplate(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        String text = request.json().optString("text").trim();
        if (text.isEmpty()) {
            throw new BackendError(400, 400, "text needed");
        }
        JSONObject user = backend.user.users.get(userId);
        templates.add(new JSONObject().put("id", String.valueOf(templates.size() + 1)).put("text", text)
                .put("language", request.param("language"))
                .put("user", new JSONObject().put("id", userId).put("name", user == null ? "" : user.optString("name"))
                        .put("avatar", user == null ? "" : user.optString("avatar"))));
        return new JSONObject().put("status", "OK");
    }

    /** The language's templates, newest first, those older than the cursor (a template id) when one is given. */
    public synchronized JSONArray templates(BackendRequest request) {
        String cursor = request.query.get("cursor");
        JSONArray page = new JSONArray();
        for (int i = templates.size() - 1; i >= 0 && page.length() < PAGE; i--) {
            JSONObject template = templates.get(i);
            boolean older = cursor == null || cursor.isEmpty() || Integer.parseInt(template.optString("id")) < Integer.parseInt(cursor);
            if (older && template.optString("language").equals(request.param("language"))) {
                page.put(template);
            }
        }
        return page;
    }
}
