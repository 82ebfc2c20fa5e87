// Part of the backend stand-in: the shell part's endpoints and state: the global config that the
// app fetches at start (GET v1/config/), and the file uploads of every part (POST v1/file/upload/,
// multipart with a "file" part and its "format"), served back from GET files/{name}; the reports of
// rooms and users (POST v1/chatroom/report/), kept in order; the user search (GET
// v1/chatroom/users/search/?keyword&page&pageNum: the users whose name holds the keyword or whose id or
// display id is it, pages from 1); the notification settings (GET and POST
// v1/users/mine/notifications/settings/: what was last sent, each setting on until then); the
// notification list (GET v1/users/mine/notifications/type/{type}/?read_tag: the user's notices of
// that account type that ImHandler holds, newest first, a page after the one whose id is read_tag;
// POST v1/users/mine/notifications/{id}/{type}/ marks one read, read_status 1); the page
// that a shared status opens (POST v1/users/mine/share_status/: the signed-in user's own page); the
// event logs that the app uploads (POST v1/brightcast/{dir}/, {"data": [events]}), kept in order with
// their folder and the uid that the query names.
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShellHandler extends PartHandler {
    /** The config as the backend holds it; "dalaba.threshold" is the combo duration in ms. */
    public final JSONObject config = new JSONObject();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<JSONObject> reports = new ArrayList<>();
    public JSONObject notificationSettings = new JSONObject();
    /** The uploaded events, oldest first: {"dir", "uid", "event"}. */
    public final List<JSONObject> eventLogs = new ArrayList<>();
    /** The notifications of one page. */
    public static final int PAGE = 10;

    public ShellHandler(Backend backend) {
        super(backend);
        try {
            config.put("dalaba", new JSONObject().put("threshold", 5000));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        on("GET", "v1/config/", request -> config);
        on("POST", "v1/file/upload/", this::upload);
        on("GET", "v1/chatroom/users/search/", this::searchUsers);
        on("GET", "v1/users/mine/notifications/settings/",
                request -> new JSONObject().put("notification_settings", notificationSettings));
        on("POST", "v1/users/mine/notifications/settings/", request -> {
            notificationSettings = request.json();
            return new JSONObject().put("status", "OK");
        });
        on("GET", "v1/users/mine/notifications/type/{type}/", this::notifications);
        on("POST", "v1/users/mine/notifications/{id}/{type}/", request -> {
            for (JSONObject notice : backend.im.notices.getOrDefault(backend.user.currentUser(request), new ArrayList<>())) {
                if (notice.optString("id").equals(request.param("id"))) {
                    notice.put("read_status", 1);
                    return new JSONObject().put("status", "OK");
                }
            }
            throw new BackendError(404, 404, "no notification " + request.param("id"));
        });
        on("POST", "v1/users/mine/share_status/", request -> new JSONObject().put("status", "OK")
                .put("url", System.getProperty(Backend.URL_PROPERTY) + "status/" + backend.user.currentUser(request)));
        on("POST", "v1/chatroom/report/", request -> {
            reports.add(request.json());
            return new JSONObject().put("status", "OK");
        });
        on("POST", "v1/brightcast/{dir}/", request -> {
            JSONArray events = request.json().optJSONArray("data");
            for (int i = 0; events != null && i < events.length(); i++) {
                eventLogs.add(new JSONObject().put("dir", request.param("dir"))
                        .put("uid", request.query.getOrDefault("uid", "")).put("event", events.get(i)));
            }
            return new JSONObject().put("status", "OK");
        });
        on("GET", "files/{name}", request -> {
            byte[] file = files.get(request.param("name"));
            if (file == null) {
                throw new BackendError(404, 404, "no file " + request.param("name"));
            }
            return file;
        });
    }

    public JSONObject searchUsers(BackendRequest request) throws Exception {
        String keyword = request.query.getOrDefault("keyword", "").toLowerCase();
        int page = Math.max(1, Integer.parseInt(request.query.getOrDefault("page", "1")));
        int pageNum = Integer.parseInt(request.query.getOrDefault("pageNum", "10"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : backend.user.users.values()) {
            if (!keyword.isEmpty() && (user.optString("name").toLowerCase().contains(keyword)
                    || keyword.equals(user.optString("id")) || keyword.equals(user.optString("display_id")))) {
                found.add(user);
            }
        }
        JSONArray users = new JSONArray();
        int from = (page - 1) * pageNum;
        for (int i = from; i < Math.min(found.size(), from + pageNum); i++) {
            users.put(found.get(i));
        }
        return new JSONObject().put("users", users).put("hasMore", from + pageNum < found.size());
    }

    public JSONObject notifications(BackendRequest request) throws Exception {
        List<JSONObject> notices = backend.im.notices.getOrDefault(backend.user.currentUser(request), new ArrayList<>());
        String readTag = request.query.getOrDefault("read_tag", "");
        JSONArray page = new JSONArray();
        boolean after = readTag.isEmpty();
        for (int i = notices.size() - 1; i >= 0 && page.length() < PAGE; i--) {
            JSONObject notice = notices.get(i);
            if (after && notice.optString("type").equals(request.param("type"))) {
                page.put(notice);
            }
            after = after || notice.optString("id").equals(readTag);
        }
        return new JSONObject().put("notifications", page);
    }

    public JSONObject upload(BackendRequest request) throws Exception {
        Map<String, byte[]> parts = request.formParts();
        byte[] file = parts.get("file");
        if (file == null) {
            throw new BackendError(400, 400, "no file part");
        }
        byte[] format = parts.get("format");
        String id = String.valueOf(files.size() + 1);
        String name = format == null ? id : id + "." + new String(format, StandardCharsets.UTF_8);
        files.put(name, file);
        String url = System.getProperty(Backend.URL_PROPERTY) + "files/" + name;
        // No smaller copy is made: the file is its own thumbnail.
        return new JSONObject().put("status", "OK").put("urls", new JSONObject().put("id", id).put("url", url).put("thumb", url));
    }
}
