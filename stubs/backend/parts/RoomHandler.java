// Part of the backend stand-in: the room part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route). So far the room ranking: the coins that users contributed
// in each room (contribute(), called where gifts are sent in a room), ranked over the asked time span
// ("day", "week", else all), and the room's total; the weekly check-in of the room tasks (once a day; a
// day after the last one continues the streak, else it starts again at day 1; day n of the week gives 10 n
// coins, credited to the user's wallet). The room server's socket (RoomSocket) starts with the handler.
// The room classes, and rooms created (one a user) and edited (by their owner only) with the fields that
// the app sends; the user's own room, the search by display id or name, the trending and new lists (newest first,
// pages of 20); a room's exp and level (one exp a coin given in the room, level n at 100 n²); the lock:
// the owner sets or removes a password, and the right password gives an entry token; the room's guarder
// (the week's top giver); settling in a room (a user applies, the owner agrees or refuses and removes
// members; one room a user, the room class's online user limit; the owner gathers the members over the
// socket, once in 4 hours). PKs between rooms, the running of the room's own PK and gift counters are
// RoomPlayHandler's. Inside a room (see the section "inside a room"): joining and leaving, the seats and their queue, mics, the host place, roles, texts
// and the other messages, each told to the room's users over the socket.
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoomHandler extends PartHandler {
    /** Coins given in a room: room id, user id, coins, time (ms). */
    public final List<Object[]> contributions = new ArrayList<>();

    /** Each user's last check-in day (epoch day) and streak day (1 to 7). */
    public final Map<String, long[]> checkIns = new HashMap<>();

    /**
     * The Ludo rounds won: user id, time (ms). The app reports no round's result (the game reports to its
     * own server), so this stays empty until a winner is recorded here.
     */
    public final List<Object[]> ludoWins = new ArrayList<>();

    /** The rooms by id, as the app reads them (ChatRoomParser's names). */
    public final Map<String, JSONObject> rooms = new LinkedHashMap<>();

    /** Each locked room's password, and the entry tokens given for it (token, room id). */
    public final Map<String, String> passwords = new HashMap<>();
    public final Map<String, String> entryTokens = new HashMap<>();

    /** The rooms' settled members and those who applied, by room id (a user settles in one room). */
    public final Map<String, java.util.Set<String>> members = new HashMap<>();
    public final Map<String, java.util.Set<String>> applicants = new HashMap<>();
    /** When each room last gathered its members (ms); a room gathers them once in GATHER_INTERVAL ms. */
    public final Map<String, Long> gathered = new HashMap<>();
    public static final long GATHER_INTERVAL = 4 * 3_600_000L;

    /** The room server's socket, which pushes room messages to the users. */
    public final RoomSocket socket;

    public RoomHandler(Backend backend) {
        super(backend);
        socket = RoomSocket.start(backend);
        on("GET", "v1/chatroom/rates/", request -> roomClasses());
        on("POST", "v3/chatroom/create/", this::createRoom);
        on("PUT", "v2/chatroom/{roomId}/", this::updateRoom);
        on("GET", "v1/chatroom/mine/", request -> {
            String userId = backend.user.currentUser(request);
            JSONObject mine = new JSONObject();
            for (JSONObject room : rooms.values()) {
                if (room.optString("user_id").equals(userId)) {
                    mine.put("group_info", room);
                }
            }
            return mine;
        });
        on("GET", "v1/chatroom/search/", this::searchRooms);
        // The guarder: the week's top giver in the room; the gap is what the asking user must give to pass him.
        on("GET", "v1/chatroom/{roomId}/guarder/", request -> {
            String self = backend.user.userByToken.get(request.token());
            Map<String, Long> week = totals(request.param("roomId"), "week");
            JSONObject answer = new JSONObject().put("has_guarder", !week.isEmpty());
            if (!week.isEmpty()) {
                Map.Entry<String, Long> top = week.entrySet().iterator().next();
                JSONObject user = backend.user.users.get(top.getKey());
                answer.put("guarder_info", user != null ? user : new JSONObject().put("id", top.getKey()))
                        .put("is_guarder", top.getKey().equals(self)).put("guarder_contribution", top.getValue())
                        .put("guarder_contribution_gap", top.getValue() - week.getOrDefault(self, 0L) + 1);
            }
            return answer;
        });
        on("POST", "v1/chatroom/{roomId}/settle/apply/", this::applyToSettle);
        on("DELETE", "v1/chatroom/{roomId}/settle/apply/", request -> ok(settlers(applicants, request.param("roomId"))
                .remove(backend.user.currentUser(request))));
        on("GET", "v1/chatroom/{roomId}/settle/applicants/", request -> users(settlers(applicants,
                ownedRoom(request).optString("id"))));
        on("POST", "v1/chatroom/{roomId}/settle/applicants/{userId}/", request -> {
            String roomId = ownedRoom(request).optString("id");
            String userId = request.param("userId");
            if (settledRoom(userId) != null) {
                throw new BackendError(400, 82002, "the user has settled in a room already");
            }
            return ok(settlers(applicants, roomId).remove(userId) && settlers(members, roomId).add(userId));
        });
        on("DELETE", "v1/chatroom/{roomId}/settle/applicants/{userId}/", request -> ok(settlers(applicants,
                ownedRoom(request).optString("id")).remove(request.param("userId"))));
        on("GET", "v1/chatroom/{roomId}/settle/users/", request -> users(settlers(members, request.param("roomId"))));
        on("DELETE", "v1/chatroom/{roomId}/settle/users/{userId}/", request -> ok(settlers(members,
                ownedRoom(request).optString("id")).remove(request.param("userId"))));
        on("DELETE", "v1/chatroom/{roomId}/settle/mine/", request -> ok(settlers(members, request.param("roomId"))
                .remove(backend.user.currentUser(request))));
        on("POST", "v1/chatroom/{roomId}/settle/users/notify/", request -> {
            String roomId = ownedRoom(request).optString("id");
            long now = System.currentTimeMillis();
            if (now - gathered.getOrDefault(roomId, 0L) < GATHER_INTERVAL) {
                throw new BackendError(400, 82003, "the members were gathered a short while ago");
            }
            gathered.put(roomId, now);
            for (String member : settlers(members, roomId)) {
                socket.send(member, RoomSocket.roomMessage(roomId, "event", "gather_members", rooms.get(roomId)));
            }
            return ok(true);
        });
        on("GET", "v1/chatroom/{roomId}/settle/users/{userId}/status/", request -> {
            String roomId = request.param("roomId");
            String userId = request.param("userId");
            return new JSONObject().put("status", settlers(members, roomId).contains(userId) ? 1
                    : settlers(applicants, roomId).contains(userId) ? 0 : -1);
        });
        on("GET", "v1/chatroom/users/{userId}/settle/", request -> {
            String roomId = settledRoom(request.param("userId"));
            return roomId == null || !rooms.containsKey(roomId) ? new JSONObject()
                    : new JSONObject().put("group_info", rooms.get(roomId));
        });
        on("POST", "v1/chatroom/{roomId}/set_password/", request -> {
            String password = request.json().optString("password");
            if (password.isEmpty()) {
                throw new BackendError(400, 400, "password needed");
            }
            passwords.put(ownedRoom(request).optString("id"), password);
            ownedRoom(request).put("has_password", true);
            return new JSONObject().put("status", "OK");
        });
        on("DELETE", "v1/chatroom/{roomId}/set_password/", request -> {
            passwords.remove(ownedRoom(request).optString("id"));
            ownedRoom(request).put("has_password", false);
            return new JSONObject().put("status", "OK");
        });
        on("POST", "v1/chatroom/{roomId}/password/", request -> {
            String roomId = request.param("roomId");
            String password = passwords.get(roomId);
            if (password != null && !password.equals(request.json().optString("password"))) {
                throw new BackendError(400, 81014, "wrong room password");
            }
            String token = java.util.UUID.randomUUID().toString();
            entryTokens.put(token, roomId);
            return new JSONObject().put("auth_token", token);
        });
        on("GET", "v1/chatroom/{roomId}/day_exp/", request -> {
            String roomId = request.param("roomId");
            long exp = sum(totals(roomId, null));
            return new JSONObject().put("current_level", level(exp)).put("exp", exp)
                    .put("day_exp", sum(totals(roomId, "day"))).put("noti", "");
        });
        on("GET", "v2/chatroom/{roomId}/level/", request -> {
            long exp = sum(totals(request.param("roomId"), null));
            int level = level(exp);
            return new JSONObject().put("current_level", level).put("next_level", level + 1).put("exp", exp)
                    .put("level_exp", 100L * (level + 1) * (level + 1)).put("rules", "").put("awards", "")
                    .put("next_level_rewards", new JSONArray());
        });
        on("GET", "v1/channel/all/chatroom/trending/next/", request -> trending(1, false));
        on("GET", "v1/channel/all/chatroom/trending/prev/", request -> trending(
                Integer.parseInt(request.query.getOrDefault("page_num", "2")), false));
        // The Games page's rooms: those playing a game, paged as the trending list.
        on("GET", "v1/channel/all/chatroom/game/next/", request -> trending(1, true));
        on("GET", "v1/channel/all/chatroom/game/prev/", request -> trending(
                Integer.parseInt(request.query.getOrDefault("page_num", "2")), true));
        // The explore page's newest rooms: every room, newest first, paged as the trending list.
        on("GET", "v1/channel/all/chatroom/new/next/", request -> trending(1, false));
        on("GET", "v1/channel/all/chatroom/new/prev/", request -> trending(
                Integer.parseInt(request.query.getOrDefault("page_num", "2")), false));
        // The Games page's top 3 (type game_ludo_day): the users with the most Ludo rounds won in the last day.
        on("GET", "v1/leaderboard/game/ranks/", this::ludoRanks);
        on("POST", "v1/chatroom/weekly_checkin/", this::checkIn);
        on("GET", "v1/leaderboard/room_rank/", this::roomRank);
        on("GET", "v1/leaderboard/rooms/{roomId}/asserts/", request -> new JSONObject()
                .put("coins", totals(request.param("roomId"), request.query.get("time_span")).values().stream()
                        .mapToLong(Long::longValue).sum()));
    }

    /** Adds the coins, and tells the room how its treasure box fills (the first one not yet full, else the last). */
    public synchronized void contribute(String roomId, String userId, long coins) {
        contributions.add(new Object[] {roomId, userId, coins, System.currentTimeMillis()});
        try {
            JSONArray boxes = treasureBoxes(roomId);
            JSONObject box = boxes.getJSONObject(boxes.length() - 1);
            for (int i = boxes.length() - 1; i >= 0; i--) {
                box = boxes.getJSONObject(i).optInt("state") == 1 ? boxes.getJSONObject(i) : box;
            }
            push(roomId, "rocket_counter", new JSONObject().put("rocket", box));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The room's three treasure boxes, filled with the coins given in the room today. */
    JSONArray treasureBoxes(String roomId) throws Exception {
        long score = totals(roomId, "day").values().stream().mapToLong(Long::longValue).sum();
        JSONArray boxes = new JSONArray();
        for (int level = 1; level <= TREASURE_THRESHOLDS.length; level++) {
            long threshold = TREASURE_THRESHOLDS[level - 1];
            JSONObject box = new JSONObject().put("level", level).put("score", Math.min(score, threshold))
                    .put("threshold", threshold).put("state", score >= threshold ? 2 : 1)
                    .put("gifts", new JSONArray().put(new JSONObject().put("price", 10 * level).put("type", 1)));
            if (score >= threshold) {
                box.put("explosion", new JSONObject().put("sess_id", roomId + "_" + level));
            }
            boxes.put(box);
        }
        return boxes;
    }

    /** Each user's coins in the room within the span, highest first. */
    public synchronized Map<String, Long> totals(String roomId, String span) {
        long since = "day".equals(span) ? System.currentTimeMillis() - 86_400_000L
                : "week".equals(span) ? System.currentTimeMillis() - 7 * 86_400_000L : 0;
        Map<String, Long> totals = new HashMap<>();
        for (Object[] c : contributions) {
            if (c[0].equals(roomId) && (long) c[3] >= since) {
                totals.merge((String) c[1], (Long) c[2], Long::sum);
            }
        }
        Map<String, Long> sorted = new LinkedHashMap<>();
        totals.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
                .forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    /** One page (page from 1, pageNum rows) of the room's ranking, and the asking user's own row. */
    public JSONObject roomRank(BackendRequest request) throws Exception {
        String roomId = request.query.get("room_id");
        if (roomId == null || roomId.isEmpty()) {
            throw new BackendError(400, 400, "room_id needed");
        }
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        int size = Integer.parseInt(request.query.getOrDefault("pageNum", "20"));
        String self = backend.user.userByToken.get(request.token());
        JSONArray board = new JSONArray();
        JSONObject own = null;
        int ranking = 0;
        for (Map.Entry<String, Long> e : totals(roomId, request.query.get("time_span")).entrySet()) {
            ranking++;
            JSONObject user = backend.user.users.get(e.getKey());
            JSONObject row = new JSONObject().put("id", e.getKey()).put("ranking", ranking).put("coin", e.getValue())
                    .put("name", user == null ? "" : user.optString("name"))
                    .put("icon", user == null ? "" : user.optString("avatar"));
            if (ranking > (page - 1) * size && ranking <= page * size) {
                board.put(row);
            }
            if (e.getKey().equals(self)) {
                own = row;
            }
        }
        return new JSONObject().put("leaderboard", board).put("own", own == null ? JSONObject.NULL : own)
                .put("updated", (int) (System.currentTimeMillis() / 1000));
    }

    public synchronized JSONObject checkIn(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        long today = java.time.LocalDate.now().toEpochDay();
        long[] last = checkIns.get(userId);
        if (last != null && last[0] == today) {
            throw new BackendError(400, 40010, "already checked in today");
        }
        long day = last != null && last[0] == today - 1 ? last[1] % 7 + 1 : 1;
        checkIns.put(userId, new long[] {today, day});
        backend.payment.credit(userId, 10 * day);
        return new JSONObject().put("data", new JSONObject().put("reward_type", "coin").put("count", 10 * day)
                .put("url", RoomPlayHandler.rewardIcon("coin"))
                .put("received", true).put("available", false).put("duration", day).put("duration_type", "day"));
    }

    /** The room classes that a room can be made of: each higher one costs more and holds more users. */
    public static JSONArray roomClasses() throws Exception {
        JSONArray classes = new JSONArray();
        for (int level = 1; level <= 3; level++) {
            classes.put(new JSONObject().put("class", level).put("name", "Class " + level).put("url", "")
                    .put("price", (level - 1) * 1000).put("admin_limit", 2 * level).put("online_user_limit", 100 * level));
        }
        return classes;
    }

    /** Creates a room owned by the asking user (one a user), from the fields that the app sends. */
    public synchronized JSONObject createRoom(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        for (JSONObject owned : rooms.values()) {
            if (owned.optString("user_id").equals(userId)) {
                throw new BackendError(400, 81003, "the user owns a room already");
            }
        }
        JSONObject body = request.json();
        String id = String.valueOf(200001 + rooms.size());
        JSONObject owner = backend.user.users.get(userId);
        JSONObject room = new JSONObject().put("id", id).put("display_id", id).put("user_id", userId)
                .put("type", body.optString("type", "talk")).put("label", 1)
                .put("enable_pk_v2", true).put("pk_v2", true).put("pk_v2_state", -1)
                .put("owner_info", new JSONObject().put("name", owner == null ? "" : owner.optString("name"))
                        .put("avatar", owner == null ? "" : owner.optString("avatar")));
        rooms.put(id, room);
        return edit(room, body).put("class", body.optInt("room_class", 1));
    }

    /** The room of the request's roomId, when the asking user owns it. */
    public synchronized JSONObject ownedRoom(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        JSONObject room = rooms.get(request.param("roomId"));
        if (room == null) {
            throw new BackendError(404, 81001, "no room " + request.param("roomId"));
        }
        if (!room.optString("user_id").equals(userId)) {
            throw new BackendError(403, 81002, "only the owner changes the room");
        }
        return room;
    }

    /** The owner changes the room's name, cover, class, description, notice and options. */
    public synchronized JSONObject updateRoom(BackendRequest request) throws Exception {
        JSONObject room = ownedRoom(request);
        JSONObject body = request.json();
        edit(room, body);
        if (body.has("room_class")) {
            room.put("class", body.optInt("room_class"));
        }
        if (body.has("cancel_lucky_number")) {
            room.put("enable_lucky_number", !body.optBoolean("cancel_lucky_number"));
        }
        if (body.has("enable_auto_mic")) {
            room.put("enable_auto_mic", body.optBoolean("enable_auto_mic"));
        }
        return new JSONObject().put("group_info", room);
    }

    static JSONObject edit(JSONObject room, JSONObject body) throws Exception {
        for (String key : new String[] {"url", "name", "description", "host_label"}) {
            if (body.has(key)) {
                room.put(key, body.optString(key));
            }
        }
        return room;
    }

    // The text audit of room messages (a text holding a word of the blocked list fails).

    /** Words that a room text may not hold, compared in lower case. */
    public final java.util.Set<String> blockedWords = new java.util.HashSet<>(java.util.Arrays.asList("scam", "fraud"));

    /** The barrage prices (id, coins) and the barrages sent: room id, user id, text. */
    public final long[][] barragePrices = {{1, 10}, {2, 50}};
    public final List<String[]> barrages = new ArrayList<>();
    /** The broadcasts sent: room id, user id, text. */
    public final List<String[]> broadcasts = new ArrayList<>();
    /** What a broadcast costs; the config (ImHandler, charge_item.dalaba) tells the app this price. */
    public long broadcastPrice = 100;
    /** The coins given in a room in a day that fill its treasure boxes, level 1 to 3; the draws made. */
    public static final long[] TREASURE_THRESHOLDS = {1000, 5000, 20000};
    public final java.util.Set<String> treasureDraws = new java.util.HashSet<>();
    /**
     * The running PK of each room (id, duration in seconds, started (ms), base (the gift sends before
     * it), code: RoomPlayHandler runs it), and each room's blocked users (expiry, -1 never).
     */
    public final Map<String, JSONObject> innerPks = new HashMap<>();
    public final Map<String, Map<String, Long>> blocks = new HashMap<>();
    /** Each room's open lucky wheel: roulette_id, price, limit, the ids of the players still in and started (once full). */
    public final Map<String, JSONObject> wheels = new HashMap<>();
    /** The winner's percentage of the wheel's entry fees. */
    public static final long WHEEL_WINNER_SHARE = 90;
    /** Each room's activities as the app reads them (ActivityParser's names). */
    public final Map<String, List<JSONObject>> roomActivities = new HashMap<>();
    /** The red pockets sent in rooms, their id being their place in this list from 1. */
    public final List<JSONObject> redPockets = new ArrayList<>();
    /** The longest barrage text. */
    public static final int BARRAGE_LIMIT = 30;

    {
        on("GET", "v1/chatroom/danmu/prices/", request -> {
            JSONArray prices = new JSONArray();
            for (long[] price : barragePrices) {
                prices.put(new JSONObject().put("id", price[0]).put("price", price[1]));
            }
            return prices;
        });
        // A barrage costs its price, taken from the sender's coins; a text past the limit is refused.
        on("POST", "v1/chatroom/{rid}/danmu/", request -> {
            String userId = backend.user.currentUser(request);
            JSONObject body = request.json();
            long[] price = java.util.Arrays.stream(barragePrices).filter(p -> p[0] == body.optLong("danmu_id"))
                    .findFirst().orElseThrow(() -> new BackendError(400, 400, "no such barrage"));
            String text = body.optString("text");
            if (text.length() > BARRAGE_LIMIT) {
                return new JSONObject().put("status", "FAIL").put("limit", BARRAGE_LIMIT);
            }
            if (backend.payment.balance(userId) < price[1]) {
                throw new BackendError(400, 81008, "insufficient balance");
            }
            backend.payment.credit(userId, -price[1]);
            barrages.add(new String[] {request.param("rid"), userId, text});
            if (live(request.param("rid")).online.contains(userId)) {
                push(request.param("rid"), "group_msg_bullet_comments", new JSONObject().put("msg", text)
                        .put("user", roomUser(request.param("rid"), userId)));
            }
            return new JSONObject().put("status", "OK");
        });
        // A broadcast to every room costs broadcastPrice coins.
        on("POST", "v1/chatroom/{room_id}/dalaba/", request -> {
            String userId = backend.user.currentUser(request);
            if (backend.payment.balance(userId) < broadcastPrice) {
                throw new BackendError(400, 81008, "insufficient balance");
            }
            backend.payment.credit(userId, -broadcastPrice);
            broadcasts.add(new String[] {request.param("room_id"), userId, request.json().optString("text")});
            // Every room's users see its banner, which stays 9 s (the app's queue gives each broadcast 10 s).
            for (String roomId : new ArrayList<>(this.live.keySet())) {
                push(roomId, "dalaba_ios", new JSONObject().put("bc_type", "2").put("duration", 9000).put("detail", new JSONObject().put("content",
                        request.json().optString("text")).put("room_id", request.param("room_id")).put("user", userJson(userId))));
            }
            return new JSONObject().put("status", "OK");
        });
        // The room's three treasure boxes fill with the coins given in the room today; a full box
        // opens a draw session (room id _ level) in which each user draws once, for 10 coins a level.
        on("GET", "v1/chatroom/{room_id}/rocket/treasures/", request -> treasureBoxes(request.param("room_id")));
        on("GET", "v1/chatroom/{room_id}/rocket/treasures/luck/", request -> {
            String userId = backend.user.currentUser(request);
            String session = request.query.getOrDefault("sess_id", "");
            String[] parts = session.split("_");
            int level = parts.length == 2 && parts[0].equals(request.param("room_id")) ? Integer.parseInt(parts[1]) : 0;
            long score = totals(request.param("room_id"), "day").values().stream().mapToLong(Long::longValue).sum();
            if (level < 1 || level > TREASURE_THRESHOLDS.length || score < TREASURE_THRESHOLDS[level - 1]) {
                throw new BackendError(400, 400, "no such treasure box open");
            }
            if (!treasureDraws.add(session + "/" + userId)) {
                return new JSONObject();
            }
            backend.payment.credit(userId, 10L * level);
            return new JSONObject().put("name", "coin").put("price", 10 * level).put("icon", "");
        });
        // The givers of a full box (scene room id _ level), highest first.
        on("GET", "v1/leaderboard/activity/ir_rocket/ranks/", request -> {
            String[] parts = request.query.getOrDefault("scene_id", "").split("_");
            JSONArray board = new JSONArray();
            int ranking = 0;
            for (Map.Entry<String, Long> e : totals(parts[0], "day").entrySet()) {
                JSONObject user = backend.user.users.get(e.getKey());
                board.put(new JSONObject().put("id", e.getKey()).put("ranking", ++ranking).put("coin", e.getValue())
                        .put("name", user == null ? "" : user.optString("name")).put("icon", user == null ? "" : user.optString("avatar")));
            }
            return new JSONObject().put("leaderboard", board);
        });
        // The room's own PK: the durations on offer, one PK at a time per room, started and cancelled here.
        on("GET", "v1/chatroom/pk/durations/", request -> new JSONArray().put(300).put(600).put(900));
        on("POST", "v1/chatroom/{room_id}/pk/start/", request -> {
            backend.user.currentUser(request);
            long duration = request.json().optLong("duration");
            boolean started = duration > 0 && !innerPks.containsKey(request.param("room_id"));
            if (started) {
                backend.roomPlay.startInnerPk(request.param("room_id"), duration);
            }
            return new JSONObject().put("status", started ? "OK" : "FAIL");
        });
        on("POST", "v1/chatroom/{room_id}/pk/cancel/", request -> {
            boolean running = innerPks.containsKey(request.param("room_id"));
            if (running) {
                backend.roomPlay.endInnerPk(request.param("room_id"), 3);
            }
            return new JSONObject().put("status", running ? "OK" : "FAIL");
        });
        // Asked when the room's countdown of its PK ends: the PK of pk_id ends, as the ticker ends it, once its
        // time is up; "FAIL" while it still runs.
        on("PUT", "v1/chatroom/{room_id}/pk/finish/", request -> {
            JSONObject pk = innerPks.get(request.param("room_id"));
            boolean running = pk != null && pk.optString("id").equals(request.query.get("pk_id"))
                    && !backend.roomPlay.endInnerPkIfDue(request.param("room_id"));
            return new JSONObject().put("status", running ? "FAIL" : "OK");
        });
        // Blocked users of a room, by its managers: "two_days" or "forever" (expired_at -1). A
        // blocked user in the room is kicked out.
        on("POST", "v1/chatroom/{room_id}/block_users/", request -> {
            String roomId = request.param("room_id");
            if (!rooms.containsKey(roomId) || !manager(roomId, backend.user.currentUser(request))) {
                throw new BackendError(403, 403, "only the room's managers block users");
            }
            JSONObject body = request.json();
            String type = body.optString("block_type");
            long expiredAt = "forever".equals(type) ? -1 : "two_days".equals(type)
                    ? System.currentTimeMillis() / 1000 + 2 * 86_400 : 0;
            if (expiredAt == 0) {
                throw new BackendError(400, 400, "no such block type");
            }
            blocks.computeIfAbsent(roomId, k -> new LinkedHashMap<>()).put(body.optString("user_id"), expiredAt);
            if (live(roomId).online.contains(body.optString("user_id"))) {
                push(roomId, "user_remove", new JSONObject().put("user", roomUser(roomId, body.optString("user_id"))));
                leave(roomId, body.optString("user_id"));
            }
            return new JSONObject().put("status", "OK");
        });
        on("GET", "v1/chatroom/{room_id}/block_users/", request -> {
            JSONArray data = new JSONArray();
            long now = System.currentTimeMillis() / 1000;
            for (Map.Entry<String, Long> e : blocks.getOrDefault(request.param("room_id"), new HashMap<>()).entrySet()) {
                if (e.getValue() == -1 || e.getValue() > now) {
                    JSONObject user = backend.user.users.get(e.getKey());
                    data.put(new JSONObject(user == null ? new JSONObject().put("id", e.getKey()).toString() : user.toString())
                            .put("expired_at", e.getValue()));
                }
            }
            return new JSONObject().put("data", data);
        });
        on("DELETE", "v1/chatroom/{room_id}/block_users/{user_id}/", request -> {
            Map<String, Long> blocked = blocks.get(request.param("room_id"));
            return new JSONObject().put("status", blocked != null && blocked.remove(request.param("user_id")) != null ? "OK" : "FAIL");
        });
        // The lucky wheel of a room: its owner opens it with an entry fee ("price") and a number of
        // players ("limit"); users join, paying the fee, and the wheel starts once it is full.
        on("POST", "v1/chatroom/{room_id}/roulette/", request -> {
            String roomId = request.param("room_id");
            JSONObject room = rooms.get(roomId);
            if (room == null || !room.optString("user_id").equals(backend.user.currentUser(request))) {
                throw new BackendError(403, 403, "only the room's owner opens the wheel");
            }
            JSONObject body = request.json();
            if (body.optInt("price") <= 0 || body.optInt("limit") < 2 || wheels.containsKey(roomId)) {
                throw new BackendError(400, 400, "no wheel to open");
            }
            wheels.put(roomId, new JSONObject().put("roulette_id", "wheel-" + roomId).put("price", body.optInt("price"))
                    .put("limit", body.optInt("limit")).put("players", new JSONArray()));
            wheelChanged(roomId);
            return new JSONObject().put("status", "OK");
        });
        on("DELETE", "v1/chatroom/{room_id}/roulette/", request -> {
            boolean closed = wheels.remove(request.param("room_id")) != null;
            wheelChanged(request.param("room_id"));
            return ok(closed);
        });
        on("POST", "v1/chatroom/{room_id}/roulette/join/", request -> {
            String userId = backend.user.currentUser(request);
            JSONObject wheel = wheels.get(request.param("room_id"));
            if (wheel == null) {
                throw new BackendError(404, 404, "no wheel in this room");
            }
            JSONArray players = wheel.getJSONArray("players");
            if (wheel.optBoolean("started") || players.toString().contains("\"" + userId + "\"")) {
                return new JSONObject().put("status", "FAIL");
            }
            if (backend.payment.balance(userId) < wheel.optInt("price")) {
                throw new BackendError(400, 81008, "insufficient balance");
            }
            backend.payment.credit(userId, -wheel.optInt("price"));
            players.put(userId);
            wheelJoined(request.param("room_id"));
            return new JSONObject().put("status", "OK");
        });
        // A room's activities: its owner announces one (title, description, start, length).
        on("POST", "v1/chatroom/{room_id}/activities/", request -> {
            String roomId = request.param("room_id");
            JSONObject room = rooms.get(roomId);
            if (room == null || !room.optString("user_id").equals(backend.user.currentUser(request))) {
                throw new BackendError(403, 403, "only the room's owner announces activities");
            }
            JSONObject body = request.json();
            if (body.optString("title").trim().isEmpty()) {
                throw new BackendError(400, 400, "title needed");
            }
            String id = "act" + (roomActivities.values().stream().mapToInt(List::size).sum() + 1);
            roomActivities.computeIfAbsent(roomId, k -> new ArrayList<>()).add(new JSONObject().put("id", id)
                    .put("title", body.optString("title")).put("desc", body.optString("desc"))
                    .put("start_at", body.optLong("start_at")).put("dur", body.optLong("dur"))
                    .put("room", new JSONObject().put("id", roomId).put("display_id", room.optString("display_id"))));
            return new JSONObject().put("act_id", id);
        });
        // How many more activities the asking user may announce in the room: its owner up to three.
        on("GET", "v1/chatroom/{room_id}/activities/allow_create/", request -> {
            JSONObject room = rooms.get(request.param("room_id"));
            boolean owner = room != null && room.optString("user_id").equals(backend.user.currentUser(request));
            int made = roomActivities.getOrDefault(request.param("room_id"), new ArrayList<>()).size();
            return new JSONObject().put("num", owner ? Math.max(0, 3 - made) : 0);
        });
        on("GET", "v1/chatroom/{room_id}/activities/", request -> new JSONArray(
                roomActivities.getOrDefault(request.param("room_id"), new ArrayList<>())));
        // The activities of all rooms that aren't over, by start: those on (state 1) before those to come (0);
        // a next page ("prev") those that start after the readtag's time.
        on("GET", "v1/chatroom/activities/trending/{action}/", request -> {
            long now = System.currentTimeMillis() / 1000;
            long after = "prev".equals(request.param("action")) ? Long.parseLong(request.query.getOrDefault("readtag", "0")) : 0;
            List<JSONObject> list = new ArrayList<>();
            for (List<JSONObject> activities : roomActivities.values()) {
                for (JSONObject activity : activities) {
                    long start = activity.optLong("start_at");
                    if (start + activity.optLong("dur") > now && start > after) {
                        list.add(new JSONObject(activity.toString()).put("state", start <= now ? 1 : 0));
                    }
                }
            }
            list.sort(java.util.Comparator.comparingLong(activity -> activity.optLong("start_at")));
            return new JSONArray(list.subList(0, Math.min(list.size(), 20)));
        });
        // Red pockets: a user puts coins into a pocket of n equal shares in a room (the first share
        // takes the remainder); each other user who opens it takes the next share, once.
        on("POST", "v1/chatroom/{room_id}/gift_pack/", request -> {
            String userId = backend.user.currentUser(request);
            JSONObject body = request.json();
            long coin = body.optLong("coin");
            long count = body.optLong("count");
            if (coin <= 0 || count <= 0 || count > coin) {
                throw new BackendError(400, 400, "no such red pocket");
            }
            if (backend.payment.balance(userId) < coin) {
                throw new BackendError(400, 81008, "insufficient balance");
            }
            backend.payment.credit(userId, -coin);
            JSONArray shares = new JSONArray();
            for (long i = 0; i < count; i++) {
                shares.put(coin / count + (i == 0 ? coin % count : 0));
            }
            redPockets.add(new JSONObject().put("id", redPockets.size() + 1).put("room", request.param("room_id"))
                    .put("sender", userId).put("coin", coin).put("shares", shares).put("receivers", new JSONObject()));
            return new JSONObject().put("status", "OK");
        });
        on("GET", "v1/chatroom/{room_id}/gift_pack/", request -> {
            JSONArray ids = new JSONArray();
            for (JSONObject pocket : redPockets) {
                if (pocket.optString("room").equals(request.param("room_id"))
                        && pocket.getJSONObject("receivers").length() < pocket.getJSONArray("shares").length()) {
                    ids.put(pocket.optInt("id"));
                }
            }
            return new JSONObject().put("gift_pack_ids", ids);
        });
        on("PUT", "v1/chatroom/{room_id}/gift_pack/", request -> {
            String userId = backend.user.currentUser(request);
            int id = request.json().optInt("gift_pack_id");
            JSONObject pocket = id >= 1 && id <= redPockets.size() ? redPockets.get(id - 1) : null;
            if (pocket == null || !pocket.optString("room").equals(request.param("room_id"))) {
                throw new BackendError(404, 404, "no such red pocket");
            }
            JSONObject receivers = pocket.getJSONObject("receivers");
            int taken = receivers.length();
            long received = 0;
            if (!receivers.has(userId) && !userId.equals(pocket.optString("sender")) && taken < pocket.getJSONArray("shares").length()) {
                received = pocket.getJSONArray("shares").getLong(taken);
                receivers.put(userId, received);
                backend.payment.credit(userId, received);
            }
            JSONArray list = new JSONArray();
            for (java.util.Iterator<String> it = receivers.keys(); it.hasNext(); ) {
                String receiver = it.next();
                list.put(userJson(receiver).put("receive", receivers.getLong(receiver)));
            }
            return new JSONObject().put("sender", userJson(pocket.optString("sender"))).put("total_coin", pocket.optLong("coin"))
                    .put("receive_coin", received).put("is_following_sender", false).put("receivers", list);
        });
        // The lengths (seconds) that a gift counter of a mode (1 to 4) can run for.
        on("GET", "v1/chatroom/counter/settings/", request -> {
            int mode = Integer.parseInt(request.query.getOrDefault("mode_id", "0"));
            if (mode < 1 || mode > 4) {
                throw new BackendError(400, 400, "no such gift counter mode");
            }
            return new JSONArray().put(300).put(600).put(1800);
        });
        on("POST", "v1/audit/text/", request -> {
            String text = request.json().optString("text").toLowerCase(java.util.Locale.ROOT);
            boolean ok = blockedWords.stream().noneMatch(text::contains);
            return new JSONObject().put("status", ok ? "OK" : "FAIL");
        });
    }

    /** Rooms whose display id is the asked text or whose name holds it. */
    public synchronized JSONObject searchRooms(BackendRequest request) throws Exception {
        String text = request.query.getOrDefault("s", "").trim().toLowerCase(java.util.Locale.ROOT);
        JSONArray found = new JSONArray();
        for (JSONObject room : rooms.values()) {
            if (!text.isEmpty() && (room.optString("display_id").equals(text)
                    || room.optString("name").toLowerCase(java.util.Locale.ROOT).contains(text))) {
                found.put(room);
            }
        }
        return new JSONObject().put("chatrooms", found);
    }

    /** One page (from 1, 20 rooms) of the rooms (only those playing a game when asked), the newest first. */
    public synchronized JSONObject trending(int page, boolean playing) throws Exception {
        List<JSONObject> all = new ArrayList<>(rooms.values());
        all.removeIf(room -> playing && room.optJSONObject("game") == null);
        java.util.Collections.reverse(all);
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * 20; i >= 0 && i < Math.min(all.size(), page * 20); i++) {
            rows.put(all.get(i));
        }
        return new JSONObject().put("chatrooms", rows).put("enable", true).put("copywriting", "");
    }

    /** One page (page from 1, page_num rows) of the users by Ludo rounds won in the last day, most first. */
    public synchronized JSONObject ludoRanks(BackendRequest request) throws Exception {
        Map<String, Long> wins = new HashMap<>();
        for (Object[] win : ludoWins) {
            if ((long) win[1] >= System.currentTimeMillis() - 86_400_000L) {
                wins.merge((String) win[0], 1L, Long::sum);
            }
        }
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        int size = Integer.parseInt(request.query.getOrDefault("page_num", "20"));
        JSONArray board = new JSONArray();
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(wins.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(ranked.size(), page * size); i++) {
            JSONObject user = backend.user.users.get(ranked.get(i).getKey());
            board.put(new JSONObject().put("id", ranked.get(i).getKey()).put("ranking", i + 1).put("coin", ranked.get(i).getValue())
                    .put("name", user == null ? "" : user.optString("name")).put("icon", user == null ? "" : user.optString("avatar")));
        }
        return new JSONObject().put("leaderboard", board);
    }

    static long sum(Map<String, Long> totals) {
        return totals.values().stream().mapToLong(Long::longValue).sum();
    }

    /** A room's level: level n takes 100 n² exp, one exp a coin given in the room. */
    static int level(long exp) {
        return (int) Math.sqrt(exp / 100.0);
    }

    public synchronized java.util.Set<String> settlers(Map<String, java.util.Set<String>> byRoom, String roomId) {
        return byRoom.computeIfAbsent(roomId, id -> new java.util.LinkedHashSet<>());
    }

    /** The room that the user has settled in, or null. */
    public synchronized String settledRoom(String userId) {
        for (Map.Entry<String, java.util.Set<String>> e : members.entrySet()) {
            if (e.getValue().contains(userId)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Applying to settle: refused to a settled user (82002) and when the room's class holds no more (82001). */
    public synchronized JSONObject applyToSettle(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        String roomId = request.param("roomId");
        if (settledRoom(userId) != null) {
            throw new BackendError(400, 82002, "the user has settled in a room already");
        }
        JSONObject room = rooms.get(roomId);
        int limit = 100 * Math.max(room == null ? 1 : room.optInt("class", 1), 1);
        if (settlers(members, roomId).size() >= limit) {
            throw new BackendError(400, 82001, "the room holds no more members");
        }
        return ok(settlers(applicants, roomId).add(userId));
    }

    JSONObject users(java.util.Set<String> ids) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject user = backend.user.users.get(id);
            list.put(user != null ? user : new JSONObject().put("id", id));
        }
        return new JSONObject().put("users", list);
    }

    static JSONObject ok(boolean done) throws Exception {
        return new JSONObject().put("status", done ? "OK" : "FAIL");
    }

    /** A copy of the user's fields as the app reads them, or just the id for an unknown user. */
    JSONObject userJson(String userId) throws Exception {
        JSONObject user = backend.user.users.get(userId);
        return new JSONObject(user == null ? new JSONObject().put("id", userId).toString() : user.toString());
    }

    // Inside a room. Who is in each room, its eight guest seats (with their locks and open
    // mics), the host's place, the queue of users who applied for a seat and the invitations to a
    // seat; the admins and host candidates of each room and the users barred from sending images.
    // Each route changes that state and tells the room's users over the socket, as the room's
    // message handlers read it (user events and user lists as kind "event", what users write as
    // kind "text"). A user's role is a set of bits: 2 admin, 4 host, 8 owner.

    public static final int SEATS = 8;

    /** One room's users, seats, host, queue and invitations. */
    public static class Live {
        public final java.util.Set<String> online = new java.util.LinkedHashSet<>();
        public final String[] seats = new String[SEATS];
        public final java.util.Set<String> micOn = new java.util.HashSet<>();
        public final java.util.Set<Integer> locked = new java.util.TreeSet<>();
        /** The applicants in their order, each with the seat asked for (-1 any). */
        public final Map<String, Integer> queue = new LinkedHashMap<>();
        /** Each invited user's inviter and seat (-1 any). */
        public final Map<String, Object[]> invites = new HashMap<>();
        public String host;

        public int seatOf(String userId) {
            return java.util.Arrays.asList(seats).indexOf(userId);
        }
    }

    public final Map<String, Live> live = new HashMap<>();
    public final Map<String, java.util.Set<String>> admins = new HashMap<>();
    public final Map<String, java.util.Set<String>> hostCandidates = new HashMap<>();
    public final Map<String, java.util.Set<String>> imageBlocked = new HashMap<>();
    /** The banners shown inside rooms, by topic channel (icon1, icon2), as BannerParser reads them. */
    public final Map<String, List<JSONObject>> roomBanners = new HashMap<>();

    {
        on("POST", "v1/chatroom/{room_id}/join/", this::join);
        on("POST", "v1/chatroom/{room_id}/leave/", request -> {
            leave(request.param("room_id"), backend.user.currentUser(request));
            return ok(true);
        });
        on("GET", "v1/chatroom/{room_id}/", request -> {
            JSONObject room = room(request.param("room_id"));
            return new JSONObject().put("group_info", room).put("valid_group", true)
                    .put("user_info", userJson(room.optString("user_id")));
        });
        on("GET", "v1/chatroom/owner/{user_id}/", request -> {
            JSONObject answer = new JSONObject();
            for (JSONObject room : rooms.values()) {
                if (room.optString("user_id").equals(request.param("user_id"))) {
                    answer.put("group_info", room);
                }
            }
            return answer;
        });
        on("POST", "v1/chatroom/{room_id}/text/", request -> {
            JSONObject body = request.json();
            JSONObject payload = new JSONObject().put("msg", body.optString("msg"));
            if (body.has("at")) {
                payload.put("at", body.getJSONObject("at"));
            }
            return say(request, "group_msg", payload);
        });
        on("POST", "v1/chatroom/{room_id}/image/", request -> {
            String userId = backend.user.currentUser(request);
            if (set(imageBlocked, request.param("room_id")).contains(userId)) {
                throw new BackendError(403, 81030, "the user may not send images in this room");
            }
            return say(request, "group_msg_image", new JSONObject().put("msg_image", request.json().optJSONObject("msg")));
        });
        on("POST", "v1/chatroom/{room_id}/emoji/", request -> {
            Live room = live(request.param("room_id"));
            String userId = backend.user.currentUser(request);
            if (room.seatOf(userId) < 0 && !userId.equals(room.host)) {
                throw new BackendError(403, 403, "only users on a mic send emojis");
            }
            JSONObject body = request.json();
            return say(request, "emoji_on_mic", new JSONObject().put("msg", body.optString("msg"))
                    .put("emoji_name", body.optString("name")).put("emoji_random_number", String.valueOf(new java.util.Random().nextInt(10))));
        });
        on("POST", "v1/chatroom/{room_id}/lucky_number/", request -> {
            if (!room(request.param("room_id")).optBoolean("enable_lucky_number", true)) {
                throw new BackendError(400, 400, "lucky numbers are off in this room");
            }
            return say(request, "lucky_number", new JSONObject().put("msg", new java.util.Random().nextInt(10)));
        });
        on("POST", "v1/chatroom/{room_id}/wish/", request -> {
            String userId = backend.user.currentUser(request);
            int wishId = request.json().optInt("wish_id");
            JSONObject wish = backend.gift.wishes.getOrDefault(userId, new ArrayList<>()).stream()
                    .filter(w -> w.optInt("id") == wishId).findFirst().orElseThrow(() -> new BackendError(404, 404, "no such wish"));
            return say(request, "broadcast_wish", new JSONObject().put("wish", wish));
        });
        on("PUT", "v1/chatroom/{room_id}/share/", request -> ok(rooms.containsKey(request.param("room_id"))));
        on("GET", "v1/chatroom/{room_id}/users/{user_id}/", request -> {
            String roomId = request.param("room_id");
            return new JSONObject().put("user", roomUser(roomId, request.param("user_id")))
                    .put("block_list", new JSONObject().put("image", set(imageBlocked, roomId).contains(request.param("user_id"))));
        });
        on("GET", "v2/chatroom/{room_id}/users/", request -> {
            List<String> ids = new ArrayList<>(live(request.param("room_id")).online);
            int page = Math.max(1, Integer.parseInt(request.query.getOrDefault("page_num", "1")));
            int count = Integer.parseInt(request.query.getOrDefault("count", "10"));
            return roomUsers(request.param("room_id"), ids.subList(Math.min(ids.size(), (page - 1) * count), Math.min(ids.size(), page * count)));
        });
        on("GET", "v1/chatroom/{room_id}/audience/", request -> {
            Live room = live(request.param("room_id"));
            List<String> ids = new ArrayList<>(room.online);
            ids.removeIf(id -> room.seatOf(id) >= 0 || id.equals(room.host));
            return roomUsers(request.param("room_id"), ids);
        });
        on("GET", "v1/chatroom/{room_id}/admins/", request -> roomUsers(request.param("room_id"),
                new ArrayList<>(set(admins, request.param("room_id")))));
        on("GET", "v1/chatroom/{room_id}/hosts/", request -> roomUsers(request.param("room_id"),
                new ArrayList<>(set(hostCandidates, request.param("room_id")))));
        on("GET", "v1/chatroom/{room_id}/role_stats/", request -> {
            String roomId = request.param("room_id");
            int level = Math.max(1, room(roomId).optInt("class", 1));
            return new JSONObject().put("admin", new JSONObject().put("has", set(admins, roomId).size()).put("limit", 2 * level))
                    .put("host", new JSONObject().put("has", set(hostCandidates, roomId).size()).put("limit", 2 * level))
                    .put("settled", new JSONObject().put("has", settlers(members, roomId).size()).put("limit", 100 * level));
        });
        // Seats: a manager (owner, admin, host), or anyone in a room with automatic seats, sits at
        // once; others join the queue until a manager approves or refuses them.
        on("POST", "v1/chatroom/{room_id}/guest/apply/", request -> {
            String roomId = request.param("room_id");
            String userId = inRoom(request);
            Live room = live(roomId);
            JSONObject body = request.json();
            int position = body.has("position") ? body.optInt("position") : -1;
            if (room.seatOf(userId) >= 0) {
                throw new BackendError(400, 400, "already on a seat");
            }
            if (manager(roomId, userId) || room(roomId).optBoolean("enable_auto_mic")) {
                sit(roomId, userId, position);
            } else {
                room.queue.put(userId, position);
                pushManagers(roomId, "mic_apply", new JSONObject().put("user", roomUser(roomId, userId)));
                pushQueue(roomId);
            }
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/guest/apply/cancel/", request -> {
            live(request.param("room_id")).queue.remove(inRoom(request));
            pushQueue(request.param("room_id"));
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/guest/apply/approve/", request -> {
            String roomId = managed(request);
            String userId = request.json().optString("user_id");
            Integer position = live(roomId).queue.get(userId);
            if (position == null) {
                throw new BackendError(404, 404, "the user did not apply");
            }
            sit(roomId, userId, position);
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/guest/apply/refuse/", request -> {
            String roomId = managed(request);
            live(roomId).queue.remove(request.json().optString("user_id"));
            pushQueue(roomId);
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/guest/leave/", request -> {
            String userId = inRoom(request);
            String roomId = request.param("room_id");
            if (!stand(roomId, userId)) {
                throw new BackendError(400, 400, "not on a seat");
            }
            push(roomId, "mic_give_up", new JSONObject().put("user", roomUser(roomId, userId)));
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/guest/kick/", request -> {
            String roomId = managed(request);
            String userId = request.json().optString("user_id");
            if (room(roomId).optJSONObject("game") != null) {
                throw new BackendError(400, 80002, "no kicking while a game runs");
            }
            if (!stand(roomId, userId)) {
                throw new BackendError(400, 400, "the user is not on a seat");
            }
            push(roomId, "mic_kick", new JSONObject().put("user", roomUser(roomId, userId)));
            return ok(true);
        });
        // Mics: a user on a seat or the host place opens or closes their own; a manager closes or
        // opens anyone's, and a closed one is told so.
        on("POST", "v1/chatroom/{room_id}/guest/mic/", request -> {
            String roomId = request.param("room_id");
            String self = inRoom(request);
            JSONObject body = request.json();
            String userId = body.optString("user_id", self);
            Live room = live(roomId);
            if (!userId.equals(self) && !manager(roomId, self)) {
                throw new BackendError(403, 403, "only managers change another user's mic");
            }
            if (room.seatOf(userId) < 0 && !userId.equals(room.host)) {
                throw new BackendError(400, 400, "the user is not on a mic");
            }
            boolean on = "mic_turn_on".equals(body.optString("method"));
            if (on) {
                room.micOn.add(userId);
            } else {
                room.micOn.remove(userId);
            }
            if (!on && !userId.equals(self)) {
                tell(userId, roomId, "mic_turn_off",
                        new JSONObject().put("user", roomUser(roomId, userId)));
            }
            pushSeats(roomId);
            if (userId.equals(room.host)) {
                push(roomId, "host_info", new JSONObject().put("user", roomUser(roomId, userId)));
            }
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/guest/invite/", request -> {
            String roomId = managed(request);
            JSONObject body = request.json();
            String userId = body.optString("user_id");
            Live room = live(roomId);
            if (!room.online.contains(userId) || room.seatOf(userId) >= 0) {
                throw new BackendError(400, 400, "the user can't be invited");
            }
            int position = body.has("position") ? body.optInt("position") : -1;
            String inviter = backend.user.currentUser(request);
            room.invites.put(userId, new Object[] {inviter, position});
            JSONObject payload = new JSONObject().put("user", roomUser(roomId, inviter));
            tell(userId, roomId, position < 0 ? "mic_invite" : "mic_invite_v2",
                    position < 0 ? payload : payload.put("mic_position", position));
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/guest/invite/approve/", request -> {
            String roomId = request.param("room_id");
            String userId = inRoom(request);
            Object[] invite = live(roomId).invites.remove(userId);
            if (invite == null) {
                throw new BackendError(404, 404, "no invitation");
            }
            sit(roomId, userId, (Integer) invite[1]);
            push(roomId, "bc_confirm_mic_invite", new JSONObject().put("user", roomUser(roomId, userId)));
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/guest/invite/refuse/", request -> ok(
                live(request.param("room_id")).invites.remove(inRoom(request)) != null));
        on("POST", "v1/chatroom/{room_id}/mic_positions/", request -> {
            String roomId = managed(request);
            int position = request.json().optInt("mic_position", -1);
            if (position < 0 || position >= SEATS || live(roomId).seats[position] != null) {
                throw new BackendError(400, 400, "no empty seat to lock");
            }
            live(roomId).locked.add(position);
            pushSeats(roomId);
            return ok(true);
        });
        on("DELETE", "v1/chatroom/{room_id}/mic_positions/{mic_position}/", request -> {
            String roomId = managed(request);
            boolean unlocked = live(roomId).locked.remove(Integer.parseInt(request.param("mic_position")));
            pushSeats(roomId);
            return ok(unlocked);
        });
        // The host place: a host candidate (or the owner) takes it when it is free.
        on("POST", "v1/chatroom/{room_id}/host/apply/", request -> takeHostPlace(request.param("room_id"), inRoom(request)));
        on("POST", "v1/chatroom/{room_id}/host/leave/", request -> {
            String roomId = request.param("room_id");
            String userId = inRoom(request);
            if (!userId.equals(live(roomId).host)) {
                throw new BackendError(400, 400, "not the host");
            }
            leaveHostPlace(roomId);
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/host/{user_id}/", request -> addRole(request, hostCandidates, "add_host_candidate"));
        on("DELETE", "v1/chatroom/{room_id}/host/{user_id}/", request -> {
            String roomId = managed(request);
            String userId = request.param("user_id");
            boolean removed = set(hostCandidates, roomId).remove(userId);
            if (userId.equals(live(roomId).host)) {
                leaveHostPlace(roomId);
            }
            push(roomId, "remove_host_candidate", new JSONObject().put("user", roomUser(roomId, userId)));
            return ok(removed);
        });
        on("POST", "v1/chatroom/{room_id}/admin/{user_id}/", request -> addRole(request, admins, "add_admin"));
        on("DELETE", "v1/chatroom/{room_id}/admin/{user_id}/", request -> {
            String roomId = ownedRoom(request.param("room_id"), request);
            boolean removed = set(admins, roomId).remove(request.param("user_id"));
            push(roomId, "remove_admin", new JSONObject().put("user", roomUser(roomId, request.param("user_id"))));
            return ok(removed);
        });
        // Friend requests between two users in a room; an approved one makes them friends.
        on("POST", "v1/chatroom/{room_id}/friend_requests/", request -> {
            String roomId = request.param("room_id");
            tell(request.json().optString("user_id"), roomId, "friend_addin",
                    new JSONObject().put("user", roomUser(roomId, inRoom(request))));
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/friend_requests/approve/", request -> {
            String roomId = request.param("room_id");
            String self = inRoom(request);
            String requester = request.json().optString("user_id");
            backend.im.friendsOf(self).add(requester);
            backend.im.friendsOf(requester).add(self);
            tell(requester, roomId, "approve_friend_addin",
                    new JSONObject().put("user", roomUser(roomId, self)));
            push(roomId, "new_friendship", new JSONObject().put("sender", roomUser(roomId, requester))
                    .put("receiver", roomUser(roomId, self)));
            return ok(true);
        });
        on("POST", "v1/chatroom/{room_id}/friend_requests/refuse/", request -> {
            String roomId = request.param("room_id");
            tell(request.json().optString("user_id"), roomId, "refuse_friend_addin",
                    new JSONObject().put("user", roomUser(roomId, inRoom(request))));
            return ok(true);
        });
        on("GET", "v1/chatroom/banner/", request -> new JSONObject().put("banner",
                new JSONArray(roomBanners.getOrDefault(request.query.getOrDefault("topic_channel", ""), new ArrayList<>()))));
        // Whether the user is barred from sending images (in any room).
        on("GET", "v1/chatroom/user/{user_id}/image/ban_status/", request -> new JSONObject().put("banned",
                imageBlocked.values().stream().anyMatch(users -> users.contains(request.param("user_id")))));
        // A room's game: its owner or host opens one of a type (the room tells its users) or closes it;
        // a quick join finds the rooms playing a type.
        on("POST", "v1/chatroom/{room_id}/games/", request -> {
            String roomId = request.param("room_id");
            if ((role(roomId, backend.user.currentUser(request)) & 12) == 0) {
                throw new BackendError(403, 403, "only the owner or host opens a game");
            }
            String type = request.json().optString("game_type");
            room(roomId).put("game", new JSONObject().put("game_type", type).put("name", type));
            push(roomId, "group_info", new JSONObject().put("group_info", room(roomId)));
            return ok(true);
        });
        on("DELETE", "v1/chatroom/{room_id}/games/", request -> {
            String roomId = request.param("room_id");
            if ((role(roomId, backend.user.currentUser(request)) & 12) == 0) {
                throw new BackendError(403, 403, "only the owner or host closes a game");
            }
            boolean closed = room(roomId).remove("game") != null;
            push(roomId, "group_info", new JSONObject().put("group_info", room(roomId)));
            return ok(closed);
        });
        on("GET", "v1/chatroom/games_quick_join/", request -> {
            String type = request.query.getOrDefault("game_type", "");
            JSONArray found = new JSONArray();
            for (JSONObject room : rooms.values()) {
                JSONObject game = room.optJSONObject("game");
                if (game != null && (type.isEmpty() || type.equals(game.optString("game_type")))) {
                    found.put(room);
                }
            }
            return new JSONObject().put("chatrooms", found);
        });
        // The lucky wheel as a user of the room sees it.
        on("GET", "v1/chatroom/{room_id}/roulette/", request -> wheelState(request.param("room_id"),
                backend.user.currentUser(request), null, 0));
        // Users whom a manager bars from sending images in the room.
        on("POST", "v1/chatroom/{room_id}/block_scope/", request -> ok(set(imageBlocked, managed(request))
                .add(request.json().optString("user_id"))));
        on("DELETE", "v1/chatroom/{room_id}/block_scope/", request -> ok(set(imageBlocked, managed(request))
                .remove(request.query.getOrDefault("user_id", ""))));
    }

    public synchronized Live live(String roomId) {
        return live.computeIfAbsent(roomId, id -> new Live());
    }

    public synchronized java.util.Set<String> set(Map<String, java.util.Set<String>> byRoom, String roomId) {
        return byRoom.computeIfAbsent(roomId, id -> new java.util.LinkedHashSet<>());
    }

    JSONObject room(String roomId) throws BackendError {
        JSONObject room = rooms.get(roomId);
        if (room == null) {
            throw new BackendError(404, 81001, "no room " + roomId);
        }
        return room;
    }

    /** The asking user, who must be in the room. */
    String inRoom(BackendRequest request) throws BackendError {
        String userId = backend.user.currentUser(request);
        if (!live(request.param("room_id")).online.contains(userId)) {
            throw new BackendError(403, 403, "not in the room");
        }
        return userId;
    }

    /** The room's id, when the asking user manages it (owner, admin or host). */
    String managed(BackendRequest request) throws BackendError {
        String roomId = request.param("room_id");
        if (!manager(roomId, backend.user.currentUser(request))) {
            throw new BackendError(403, 403, "only the room's managers do this");
        }
        return roomId;
    }

    String ownedRoom(String roomId, BackendRequest request) throws BackendError {
        if (!room(roomId).optString("user_id").equals(backend.user.currentUser(request))) {
            throw new BackendError(403, 81002, "only the owner does this");
        }
        return roomId;
    }

    public boolean manager(String roomId, String userId) {
        return (role(roomId, userId) & 14) != 0;
    }

    public int role(String roomId, String userId) {
        JSONObject room = rooms.get(roomId);
        return (room != null && room.optString("user_id").equals(userId) ? 8 : 0)
                | (set(admins, roomId).contains(userId) ? 2 : 0) | (userId.equals(live(roomId).host) ? 4 : 0);
    }

    /** The user as the room's users see them: role, mic, whether a host candidate, online. */
    JSONObject roomUser(String roomId, String userId) throws Exception {
        Live room = live(roomId);
        int role = role(roomId, userId);
        return userJson(userId).put("role", role).put("mic", room.micOn.contains(userId) ? "on" : "off")
                .put("is_host_candidate", (role & 8) != 0 || set(hostCandidates, roomId).contains(userId))
                .put("online", room.online.contains(userId));
    }

    JSONObject roomUsers(String roomId, List<String> ids) throws Exception {
        JSONArray users = new JSONArray();
        for (String id : ids) {
            users.put(roomUser(roomId, id));
        }
        return new JSONObject().put("users", users);
    }

    /** Sends an event to everyone in the room. */
    void push(String roomId, String event, JSONObject payload) throws Exception {
        socket.sendToAll(new ArrayList<>(live(roomId).online), RoomSocket.roomMessage(roomId, "event", event, payload));
    }

    void tell(String userId, String roomId, String event, JSONObject payload) throws Exception {
        socket.send(userId, RoomSocket.roomMessage(roomId, "event", event, payload));
    }

    void pushManagers(String roomId, String event, JSONObject payload) throws Exception {
        for (String userId : new ArrayList<>(live(roomId).online)) {
            if (manager(roomId, userId)) {
                socket.send(userId, RoomSocket.roomMessage(roomId, "event", event, payload));
            }
        }
    }

    /** The guest seats in their order (an empty seat an empty object) and the locked ones, with the gift counter or the PK. */
    void pushSeats(String roomId) throws Exception {
        Live room = live(roomId);
        JSONArray users = new JSONArray();
        for (String userId : room.seats) {
            users.put(userId == null ? new JSONObject() : roomUser(roomId, userId));
        }
        JSONObject seats = new JSONObject().put("users", users).put("locked_mic_position", new JSONArray(room.locked));
        // While the room's own PK is on, the seats go with it (mic_pk).
        if (innerPks.containsKey(roomId)) {
            push(roomId, "mic_pk", backend.roomPlay.withInnerPk(roomId, seats));
        } else {
            push(roomId, "mic_users", backend.roomPlay.withCounter(roomId, seats));
        }
    }

    /** The queue goes to the managers and to those in it. */
    void pushQueue(String roomId) throws Exception {
        Live room = live(roomId);
        JSONObject message = RoomSocket.roomMessage(roomId, "event", "mic_apply_users",
                roomUsers(roomId, new ArrayList<>(room.queue.keySet())));
        for (String userId : new ArrayList<>(room.online)) {
            if (manager(roomId, userId) || room.queue.containsKey(userId)) {
                socket.send(userId, message);
            }
        }
    }

    void pushUsers(String roomId) throws Exception {
        Live room = live(roomId);
        JSONObject users = roomUsers(roomId, new ArrayList<>(room.online));
        push(roomId, "all_users", users);
        push(roomId, "all_users_v2", users.put("count", room.online.size()));
    }

    /** Seats the user at the position asked for (-1: the first free one), with the mic closed. */
    void sit(String roomId, String userId, int position) throws Exception {
        Live room = live(roomId);
        if (position < 0) {
            for (int i = 0; i < SEATS && position < 0; i++) {
                position = room.seats[i] == null && !room.locked.contains(i) ? i : -1;
            }
        }
        if (position < 0 || position >= SEATS || room.seats[position] != null || room.locked.contains(position)) {
            throw new BackendError(400, 400, "no such free seat");
        }
        room.seats[position] = userId;
        room.micOn.remove(userId);
        boolean queued = room.queue.remove(userId) != null;
        pushSeats(roomId);
        if (queued) {
            pushQueue(roomId);
        }
    }

    /** Frees the user's seat; false when the user had none. */
    boolean stand(String roomId, String userId) throws Exception {
        Live room = live(roomId);
        int seat = room.seatOf(userId);
        if (seat < 0) {
            return false;
        }
        room.seats[seat] = null;
        room.micOn.remove(userId);
        pushSeats(roomId);
        return true;
    }

    JSONObject takeHostPlace(String roomId, String userId) throws Exception {
        Live room = live(roomId);
        if ((role(roomId, userId) & 8) == 0 && !set(hostCandidates, roomId).contains(userId)) {
            throw new BackendError(403, 403, "only host candidates take the host place");
        }
        if (room.host != null) {
            throw new BackendError(400, 400, "the host place is taken");
        }
        stand(roomId, userId);
        room.host = userId;
        room.micOn.add(userId);
        push(roomId, "host_take_place", new JSONObject().put("user", roomUser(roomId, userId)));
        push(roomId, "host_info", new JSONObject().put("user", roomUser(roomId, userId)));
        return ok(true);
    }

    void leaveHostPlace(String roomId) throws Exception {
        Live room = live(roomId);
        String host = room.host;
        room.host = null;
        room.micOn.remove(host);
        push(roomId, "host_leave", new JSONObject().put("user", roomUser(roomId, host)));
    }

    /** Adds the user to a role (admins by the owner, host candidates by a manager) within the class's limit. */
    JSONObject addRole(BackendRequest request, Map<String, java.util.Set<String>> role, String event) throws Exception {
        String roomId = role == admins ? ownedRoom(request.param("room_id"), request) : managed(request);
        String userId = request.param("user_id");
        int limit = 2 * Math.max(1, room(roomId).optInt("class", 1));
        if (set(role, roomId).size() >= limit && !set(role, roomId).contains(userId)) {
            return new JSONObject().put("status", "FAIL").put("limit", limit);
        }
        set(role, roomId).add(userId);
        push(roomId, event, new JSONObject().put("user", roomUser(roomId, userId)));
        return ok(true);
    }

    /** The wheel: its players (the asking user among them or not), the one out this round, the pot. */
    JSONObject wheelState(String roomId, String userId, String out, long bonus) throws Exception {
        JSONObject wheel = wheels.get(roomId);
        JSONObject state = new JSONObject().put("roulette_id", wheel == null ? "" : wheel.optString("roulette_id"));
        if (wheel == null) {
            return state;
        }
        JSONArray players = wheel.getJSONArray("players");
        JSONArray users = new JSONArray();
        for (int i = 0; i < players.length(); i++) {
            users.put(roomUser(roomId, players.getString(i)));
        }
        return state.put("active_users", users).put("joined", players.toString().contains("\"" + userId + "\""))
                .put("started", wheel.optBoolean("started")).put("rotation_time", 5)
                .put("out_user", out == null ? JSONObject.NULL : roomUser(roomId, out)).put("countdown_seconds", 0)
                .put("winner_bonus", bonus);
    }

    /** The room's wheel fields follow its wheel (whether the room may open one, roulette_available, stays), and its users are told. */
    void wheelChanged(String roomId) throws Exception {
        JSONObject wheel = wheels.get(roomId);
        room(roomId).put("roulette_activated", wheel != null)
                .put("roulette_fee", wheel == null ? 0 : wheel.optInt("price")).put("roulette_user_limit", wheel == null ? 0 : wheel.optInt("limit"));
        push(roomId, "group_info", new JSONObject().put("group_info", room(roomId)));
    }

    /**
     * A player joined: the room is told; a full wheel turns, one round a player out, the next round
     * once the wheel has turned (rotation_time, 5 s), until one is left, who wins the winner's share
     * of the entry fees (the app's config says 90 % by default). Then the wheel closes.
     */
    void wheelJoined(String roomId) throws Exception {
        JSONObject wheel = wheels.get(roomId);
        JSONArray players = wheel.getJSONArray("players");
        wheel.put("started", players.length() >= wheel.optInt("limit"));
        push(roomId, "roulette_user_join", wheelState(roomId, null, null, 0));
        if (wheel.optBoolean("started")) {
            wheelRound(roomId, wheel, (long) wheel.optInt("price") * players.length() * WHEEL_WINNER_SHARE / 100);
        }
    }

    /** One round of the wheel, unless it was closed meanwhile. */
    void wheelRound(String roomId, JSONObject wheel, long share) throws Exception {
        if (wheels.get(roomId) != wheel) {
            return;
        }
        JSONArray players = wheel.getJSONArray("players");
        String out = (String) players.remove(new java.util.Random().nextInt(players.length()));
        boolean last = players.length() == 1;
        if (last) {
            backend.payment.credit(players.getString(0), share);
        }
        push(roomId, "roulette_one_round", wheelState(roomId, null, out, last ? share : 0));
        if (last) {
            wheels.remove(roomId);
            wheelChanged(roomId);
            return;
        }
        // The next round on the room play ticker's thread, once the wheel has turned.
        backend.roomPlay.clock();
        backend.roomPlay.ticker.schedule(() -> {
            synchronized (backend) {
                try {
                    wheelRound(roomId, wheel, share);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A user's message to everyone in the room, with its sender. */
    JSONObject say(BackendRequest request, String event, JSONObject payload) throws Exception {
        String roomId = request.param("room_id");
        String userId = inRoom(request);
        socket.sendToAll(new ArrayList<>(live(roomId).online), RoomSocket.roomMessage(roomId, "text", event,
                payload.put("user", roomUser(roomId, userId))));
        return ok(true);
    }

    /**
     * Entering: refused to a blocked user (81024), without the entry token of a locked room
     * (81014) and in a full room (81025). The user gets the room, its owner, its host and seats;
     * everyone in the room gets the user and the users' list.
     */
    public synchronized JSONObject join(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        String roomId = request.param("room_id");
        JSONObject room = room(roomId);
        JSONObject body = request.json();
        Long blocked = blocks.getOrDefault(roomId, new HashMap<>()).get(userId);
        if (blocked != null && (blocked == -1 || blocked > System.currentTimeMillis() / 1000)) {
            throw new BackendError(403, 81024, "banned from the room");
        }
        boolean owner = room.optString("user_id").equals(userId);
        if (passwords.containsKey(roomId) && !owner && !roomId.equals(entryTokens.get(body.optString("auth_token")))) {
            throw new BackendError(403, 81014, "wrong room password");
        }
        Live live = live(roomId);
        if (!live.online.contains(userId) && live.online.size() >= 100 * Math.max(1, room.optInt("class", 1))) {
            throw new BackendError(400, 81025, "the room is full");
        }
        live.online.add(userId);
        // Back after a lost connection: the seat held before, when it is still free.
        JSONObject ctx = body.optJSONObject("ctx");
        if (ctx != null && ctx.has("mic_position") && live.seatOf(userId) < 0) {
            int seat = ctx.optInt("mic_position") - 1;
            if (seat >= 0 && seat < SEATS && live.seats[seat] == null) {
                live.seats[seat] = userId;
            }
        }
        socket.send(userId, RoomSocket.roomMessage(roomId, "event", "group_info", new JSONObject().put("group_info", room)));
        socket.send(userId, RoomSocket.roomMessage(roomId, "event", "owner_info",
                new JSONObject().put("user", roomUser(roomId, room.optString("user_id")))));
        if (live.host != null) {
            socket.send(userId, RoomSocket.roomMessage(roomId, "event", "host_info", new JSONObject().put("user", roomUser(roomId, live.host))));
        }
        pushSeats(roomId);
        if (manager(roomId, userId)) {
            pushQueue(roomId);
        }
        push(roomId, "user_join", new JSONObject().put("user", roomUser(roomId, userId)));
        pushUsers(roomId);
        return new JSONObject().put("data", new JSONObject());
    }

    /** The user leaves the room: off the seat, the host place, the queue and the invitations. */
    public synchronized void leave(String roomId, String userId) throws Exception {
        Live room = live(roomId);
        if (!room.online.contains(userId)) {
            return;
        }
        stand(roomId, userId);
        if (userId.equals(room.host)) {
            leaveHostPlace(roomId);
        }
        if (room.queue.remove(userId) != null) {
            pushQueue(roomId);
        }
        room.invites.remove(userId);
        push(roomId, "user_leave", new JSONObject().put("user", roomUser(roomId, userId)));
        room.online.remove(userId);
        pushUsers(roomId);
    }
}
