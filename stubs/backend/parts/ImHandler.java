// Part of the backend stand-in: the im part's endpoints and state. It issues IM session
// signatures (GET im/v1/session_signature/{sdk}/?identifier=), answers who is online (POST
// im/v1/querystate/), and holds the messages of the IM SDK stand-in (com.tencent.imsdk): a sent
// message is stored and delivered to its receiver's session when that user is logged in, or at
// the receiver's next login. Blacklists (v1/users/{userId}/blocks/, one per block_type: 1 blocks,
// 2 bans from commenting), listed in the order of blocking, a page after the cursor's entry.
// Friends (im/v1/{user_id}/friendrequests/, relationships/, friends/): a request waits, one per sender,
// receiver and request_type, until the receiver approves it (both become friends) or deletes it; a
// friendship ends when either side sets it "deleted". Follows (v1/users/follow/{userId}/ and
// v1/users/mine/follow/{userId}/ by the token's user, several at once by mine/follow/batch/; follows/,
// follow/ and fans/ lists; follow/rec/ recommends the most followed users one doesn't follow) and each
// user's private chat setting (im/v1/chat_settings/: 1 takes messages only from the users one follows),
// which with the blacklist decides whether one may message or send gifts to another, and who may find
// each user (v1/chatroom/mine/live_room/). The system accounts of the message tab
// (v3/notifications/system_account/): each user's notices grouped by account type, counted, newest last.
// The party tab's config (GET v2/config/): the Games page's style (partyStyle), the banners, popups and
// games that partyConfig holds, each list under its key (banner, popup, trending, gaming, trending_list;
// moba and single under inroom), and the price of a room's broadcast (charge_item.dalaba.discount_price) that
// RoomHandler charges (its broadcastPrice).
// The room tasks' rewards waiting (GET v4/chatroom/tasks/status/): how many of the user's roomTasks can be taken.
// The chat screen's say-hi templates (im/v1/greeting_templates/) and topic suggestions (im/v1/topic_suggestions/),
// each by language, and the notices of the messages that the app reports sent (im/v1/{user_id}/notifications/{other}/).
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    /** Friend requests waiting for an answer: from, to, request_type, msg (texts), updated_at (milliseconds). */
    public final List<JSONObject> friendRequests = new ArrayList<>();
    public final Map<String, Set<String>> friends = new HashMap<>();
    /** Who each user follows, in the order followed. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    public final Map<String, Integer> chatSettings = new HashMap<>();
    /** Each user's system notices, oldest first: {"type", "name", "image", "time"}. */
    public final Map<String, List<JSONObject>> notices = new HashMap<>();
    /** Who may find each user (v1/chatroom/mine/live_room/): 0 nobody, 1 everyone (unset), 2 the users one follows. */
    public final Map<String, Integer> findMeSettings = new HashMap<>();

    /** The party tab's lists by key (banner, popup, trending, gaming, trending_list, moba, single); empty until a test adds. */
    public final Map<String, List<JSONObject>> partyConfig = new HashMap<>();
    /** The Games page's layout: "v1" a grid, "v2" a first card, pairs and a "more" item. */
    public String partyStyle = "v1";
    /** Each user's room tasks as the task parser reads them (id, desc, done, can_take, reward); none until a test adds. */
    public final Map<String, List<JSONObject>> roomTasks = new HashMap<>();
    /** The say-hi templates by language; none until a test adds. */
    public final Map<String, List<String>> greetings = new HashMap<>();
    /** The topic suggestions by language, each by the two genders ("male:female", the viewer's first); none until a test adds. */
    public final Map<String, Map<String, List<String>>> topics = new HashMap<>();
    /** The messages that the app reported sent, for their receivers' notice: from, to and the body (msg, msg_type, msg_flag). */
    public final List<JSONObject> messageNotices = new ArrayList<>();

    public ImHandler(Backend backend) {
        super(backend);
        on("GET", "v2/config/", request -> new JSONObject().put("style", partyStyle)
                .put("banner", partyList("banner")).put("popup", partyList("popup"))
                .put("trending", partyList("trending")).put("gaming", partyList("gaming"))
                .put("trending_list", partyList("trending_list"))
                .put("inroom", new JSONObject().put("moba", partyList("moba")).put("single", partyList("single")))
                .put("charge_item", new JSONObject().put("dalaba", new JSONObject().put("discount_price", backend.room.broadcastPrice))));
        on("GET", "v4/chatroom/tasks/status/", request -> new JSONObject().put("unclaimed", roomTasks
                .getOrDefault(backend.user.currentUser(request), new ArrayList<>()).stream().filter(task -> task.optBoolean("can_take")).count()));
        on("GET", "im/v1/session_signature/{sdk}/", this::signature);
        on("GET", "im/v1/greeting_templates/", request -> data(new JSONObject(greetings)));
        on("GET", "im/v1/topic_suggestions/", request -> data(new JSONObject(topics)));
        on("POST", "im/v1/{user_id}/notifications/{other_user_id}/", request -> {
            backend.user.user(request.param("other_user_id"));
            messageNotices.add(request.json().put("from", request.param("user_id")).put("to", request.param("other_user_id")));
            return new JSONObject().put("code", 200);
        });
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
        on("POST", "im/v1/{user_id}/friendrequests/{other_user_id}/", this::requestFriend);
        on("PUT", "im/v1/{user_id}/friendrequests/{other_user_id}/", this::answerFriendRequest);
        on("GET", "im/v1/{user_id}/friendrequests/", this::friendRequestList);
        on("GET", "im/v1/{user_id}/friendrequests/{other_user_id}/", request -> {
            String me = request.param("user_id");
            String other = request.param("other_user_id");
            return data(new JSONObject().put("is_friend", friendsOf(me).contains(other))
                    .put("friend_request_blocked", blocks.getOrDefault(other + "/1", new ArrayList<>()).contains(me))
                    .put("friend_request_fans_only", chatSettings.getOrDefault(other, 0) == 1 && !followsOf(other).contains(me)));
        });
        on("GET", "im/v1/{user_id}/relationships/{other_user_id}/", request -> data(new JSONObject()
                .put("status", friendsOf(request.param("user_id")).contains(request.param("other_user_id")) ? "friend" : "stranger")
                .put("followed", followsOf(request.param("user_id")).contains(request.param("other_user_id")))));
        on("PUT", "im/v1/{user_id}/relationships/{other_user_id}/", request -> {
            if (!"deleted".equals(request.query.get("status"))) {
                throw new BackendError(400, 400, "status deleted needed");
            }
            friendsOf(request.param("user_id")).remove(request.param("other_user_id"));
            friendsOf(request.param("other_user_id")).remove(request.param("user_id"));
            return data(new JSONObject().put("status", "stranger"));
        });
        on("GET", "im/v1/{user_id}/friends/", request -> {
            String me = request.param("user_id");
            int page = Math.max(1, Integer.parseInt(request.query.getOrDefault("page", "1")));
            List<String> ids = new ArrayList<>(friendsOf(me));
            return data(users(ids.subList(Math.min(ids.size(), (page - 1) * PAGE), Math.min(ids.size(), page * PAGE)), me));
        });
        on("GET", "im/v1/users/{user_id}/", request ->
                data(users(java.util.Collections.singletonList(request.param("user_id")), viewer(request)).get(0)));
        on("GET", "im/v1/chat_settings/{user_id}/", request ->
                data(new JSONObject().put("status", chatSettings.getOrDefault(request.param("user_id"), 0))));
        on("PUT", "im/v1/chat_settings/", request -> {
            chatSettings.put(backend.user.currentUser(request), request.json().getInt("status"));
            return data(new JSONObject().put("status", request.json().getInt("status")));
        });
        on("GET", "v3/notifications/system_account/", request -> {
            Map<String, JSONObject> accounts = new java.util.LinkedHashMap<>();
            for (JSONObject notice : notices.getOrDefault(backend.user.currentUser(request), new ArrayList<>())) {
                JSONObject account = accounts.computeIfAbsent(notice.getString("type"), type -> new JSONObject());
                account.put("type", notice.getString("type")).put("name", notice.optString("name"))
                        .put("image", notice.optString("image")).put("time", notice.optLong("time"))
                        .put("count", account.optInt("count") + 1);
            }
            return new JSONObject().put("system_accounts", new JSONArray(accounts.values()));
        });
        // The app reads this status at the top of the answer (PrivateUserService.fetchFindMeStatus).
        on("GET", "v1/chatroom/mine/live_room/", request ->
                new JSONObject().put("status", findMeSettings.getOrDefault(backend.user.currentUser(request), 1)));
        on("PUT", "v1/chatroom/mine/live_room/", request -> {
            findMeSettings.put(backend.user.currentUser(request), request.json().getInt("status"));
            return data(new JSONObject().put("status", request.json().getInt("status")));
        });
        for (String path : new String[]{"v1/users/follow/{userId}/", "v1/users/mine/follow/{userId}/"}) {
            on("POST", path, request -> follow(request, true));
            on("DELETE", path, request -> follow(request, false));
        }
        for (String path : new String[]{"v1/users/{userId}/follows/", "v1/users/{userId}/follow/"}) {
            on("GET", path, request -> users(page(new ArrayList<>(followsOf(request.param("userId"))), request), viewer(request)));
        }
        on("GET", "v1/users/{userId}/fans/", request -> {
            List<String> fans = new ArrayList<>();
            follows.forEach((fan, followed) -> {
                if (followed.contains(request.param("userId"))) {
                    fans.add(fan);
                }
            });
            return users(page(fans, request), viewer(request));
        });
        on("GET", "v1/users/follow/rec/", this::recommendedUsers);
        on("POST", "v1/users/mine/follow/batch/", request -> {
            String me = backend.user.currentUser(request);
            JSONArray ids = request.json().getJSONArray("user_ids");
            for (int i = 0; i < ids.length(); i++) {
                backend.user.user(ids.getString(i));
                if (!me.equals(ids.getString(i))) {
                    followsOf(me).add(ids.getString(i));
                }
            }
            return ok();
        });
        on("GET", "v1/users/{userId}/followed/", request -> new JSONObject()
                .put("followed", followsOf(backend.user.currentUser(request)).contains(request.param("userId"))));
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

    static JSONObject data(Object data) throws org.json.JSONException {
        return new JSONObject().put("code", 200).put("data", data);
    }

    public Set<String> friendsOf(String user) {
        return friends.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    public Set<String> followsOf(String user) {
        return follows.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    /** The token's user, or "" when the request has none. */
    String viewer(BackendRequest request) {
        String id = backend.user.userByToken.get(request.token());
        return id == null ? "" : id;
    }

    /** The page of the ids after the one that read_tag names (the list's "oid"), from the start without one. */
    static List<String> page(List<String> ids, BackendRequest request) {
        String cursor = request.query.get("read_tag");
        int from = cursor == null || cursor.isEmpty() ? 0 : ids.indexOf(cursor) + 1;
        return from == 0 && cursor != null && !cursor.isEmpty() ? new ArrayList<>() : ids.subList(from, Math.min(ids.size(), from + PAGE));
    }

    /** The users as the lists show them, "followed" telling whether the viewer follows each. */
    JSONArray users(List<String> ids, String viewer) throws Exception {
        JSONArray array = new JSONArray();
        for (String id : ids) {
            JSONObject user = new JSONObject(backend.user.user(id).toString());
            user.put("oid", id).put("followed", followsOf(viewer).contains(id)).put("fans_count", fansOf(id)).put("follow_count", followsOf(id).size());
            array.put(user);
        }
        return array;
    }

    int fansOf(String id) {
        int count = 0;
        for (Set<String> followed : follows.values()) {
            count += followed.contains(id) ? 1 : 0;
        }
        return count;
    }

    /**
     * Up to count users whom the token's user doesn't follow (nor is), those with the most fans
     * first, as the recommendation list reads them (user_id, name, avatar, is_followed).
     */
    public JSONObject recommendedUsers(BackendRequest request) throws Exception {
        String me = backend.user.currentUser(request);
        List<String> ids = new ArrayList<>(backend.user.users.keySet());
        ids.removeIf(id -> id.equals(me) || followsOf(me).contains(id));
        ids.sort((a, b) -> fansOf(b) - fansOf(a));
        JSONArray data = new JSONArray();
        int count = Integer.parseInt(request.query.getOrDefault("count", String.valueOf(PAGE)));
        for (String id : ids.subList(0, Math.min(count, ids.size()))) {
            JSONObject user = backend.user.user(id);
            data.put(new JSONObject().put("user_id", id).put("name", user.optString("name"))
                    .put("avatar", user.optString("avatar")).put("is_followed", false));
        }
        return ok().put("data", data);
    }

    /** Follows or unfollows the user for the token's user; answers how many users it follows then. */
    public JSONObject follow(BackendRequest request, boolean follow) throws Exception {
        String me = backend.user.currentUser(request);
        String target = request.param("userId");
        backend.user.user(target);
        if (me.equals(target)) {
            throw new BackendError(400, 400, "can't follow oneself");
        }
        if (follow) {
            followsOf(me).add(target);
        } else {
            followsOf(me).remove(target);
        }
        return ok().put("count", followsOf(me).size());
    }

    public JSONObject findRequest(String from, String to, String type) {
        for (JSONObject request : friendRequests) {
            if (request.optString("from").equals(from) && request.optString("to").equals(to) && request.optString("request_type").equals(type)) {
                return request;
            }
        }
        return null;
    }

    /** Sends a friend request (a text, or a gift), or adds it to the one waiting. */
    public JSONObject requestFriend(BackendRequest request) throws Exception {
        String from = request.param("user_id");
        String to = request.param("other_user_id");
        backend.user.user(to);
        // As the app reads them: 2002 friends already, 2007 blocked by the receiver, 2008 the receiver takes
        // messages only from the users it follows.
        if (friendsOf(from).contains(to)) {
            return new JSONObject().put("code", 2002);
        }
        if (blocks.getOrDefault(to + "/1", new ArrayList<>()).contains(from)) {
            return new JSONObject().put("code", 2007);
        }
        if (chatSettings.getOrDefault(to, 0) == 1 && !followsOf(to).contains(from)) {
            return new JSONObject().put("code", 2008);
        }
        String type = request.query.getOrDefault("request_type", "text");
        JSONObject waiting = findRequest(from, to, type);
        if (waiting == null) {
            waiting = new JSONObject().put("id", from).put("from", from).put("to", to).put("request_type", type)
                    .put("status", "pending").put("msg", new JSONArray());
            friendRequests.add(waiting);
        }
        JSONObject body = request.body == null || request.body.isEmpty() ? new JSONObject() : request.json();
        if (body.has("gift_url")) {
            waiting.append("gift_msgs", body);
        } else {
            waiting.getJSONArray("msg").put(body.optString("msg"));
        }
        waiting.put("updated_at", System.currentTimeMillis());
        return data(new JSONObject().put("status", "pending"));
    }

    /** The receiver approves (friends then) or deletes the request of the other user. */
    public JSONObject answerFriendRequest(BackendRequest request) throws Exception {
        String me = request.param("user_id");
        String from = request.param("other_user_id");
        String status = request.query.get("status");
        JSONObject waiting = findRequest(from, me, request.query.getOrDefault("request_type", "text"));
        if (waiting == null) {
            throw new BackendError(404, 404, "no friend request from " + from);
        }
        if ("approved".equals(status)) {
            friendsOf(me).add(from);
            friendsOf(from).add(me);
        } else if (!"deleted".equals(status)) {
            throw new BackendError(400, 400, "status approved or deleted needed");
        }
        friendRequests.remove(waiting);
        return data(new JSONObject().put("status", status));
    }

    /** A page of the requests that the user received, newest first. */
    public JSONObject friendRequestList(BackendRequest request) throws Exception {
        String me = request.param("user_id");
        String type = request.query.get("request_type");
        List<JSONObject> received = new ArrayList<>();
        for (JSONObject waiting : friendRequests) {
            if (waiting.optString("to").equals(me) && (type == null || type.equals(waiting.optString("request_type")))) {
                received.add(0, waiting);
            }
        }
        // With a cursor, "pre" asks for the requests newer than the cursor's, any other action for the older ones.
        String cursor = request.query.get("cursor");
        int at = -1;
        for (int i = 0; cursor != null && i < received.size(); i++) {
            at = cursor.equals(received.get(i).optString("id")) ? i : at;
        }
        boolean newer = at >= 0 && "pre".equals(request.query.get("action"));
        int from = newer ? 0 : at + 1;
        int to = newer ? at : received.size();
        int count = Integer.parseInt(request.query.getOrDefault("count", String.valueOf(PAGE)));
        JSONArray page = new JSONArray();
        for (int i = from; i < to && i < from + count; i++) {
            JSONObject item = new JSONObject(received.get(i).toString());
            item.put("user", users(java.util.Collections.singletonList(item.optString("from")), me).get(0));
            page.put(item);
        }
        return data(page);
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

    JSONArray partyList(String key) {
        return new JSONArray(partyConfig.getOrDefault(key, new ArrayList<>()));
    }
}
