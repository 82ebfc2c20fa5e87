// Part of the backend stand-in: what is played in a room beside talking, asked before the room's
// own routes. PKs between rooms: an owner invites another room (that room's owner agrees within
// INVITATION_WAIT seconds, or refuses) or asks for a random match (paired with the next room that
// asks); the PK then runs for the duration asked (none: until ended), each room's score being the coins given in it
// meanwhile, and ends with the higher score winning (an owner may end it early). A room whose owner
// turned PK invitations off ("room_pk") takes none. Each step is told over RoomSocket to the users in
// both rooms and their owners (room_pk_inviters, _matching_countdown, _match_failed, _start,
// _ongoing_countdown each second, _end) and shows in the room's pk_v2_state (0 matching, 1 running,
// -1 none). The room's own PK (RoomHandler starts and cancels it): the left seats (0, 1, 4, 5) against
// the others, each side's score the coins that the users on its seats receive meanwhile, told with the
// seats (mic_pk) as they change; the room shows it on (is_pking) until its time is up (code 1 a side
// wins, 2 a draw) or it is cancelled (3). Gift counters: the room's owner starts one (mode 1 counts,
// 2 for a time, 3 until a user on a seat gets the target, 4 until the seats together get it) and may
// end it; the gifts' coins that each user receives meanwhile count, told with the seats (mic_users'
// "counter") until the result. The room tasks (GET v4/chatroom/tasks/: the user's roomTasks of ImHandler as daily tasks;
// a task whose reward can be taken gives its count of crystals once, times the user's bonus, 2 in a
// family, else 1) and the week of check-ins (GET v1/chatroom/weekly_checkin/, from RoomHandler's
// checkIns: day n gives 10 n coins; the POST is RoomHandler's). A movie room plays its playlist
// through, one video after another; a user's video_sync_req (over RoomSocket) is answered with the
// video playing and how far it has played (video_sync_resp). Time runs on a ticker each second;
// tests move the clock on with `skipped` instead of waiting.
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RoomPlayHandler extends PartHandler {
    /** Seconds that an invitation or a random match waits. */
    public static final int INVITATION_WAIT = 30;

    /**
     * The PKs between rooms by id: status (0 waiting, 1 running, 2 ended, -1 refused or cancelled,
     * -2 unanswered), match_mode, left and right room ids, countdown (the seconds asked), until (ms:
     * the end of the wait, then of the PK) and base (the room contributions before it started).
     */
    public final Map<String, JSONObject> roomBattles = new LinkedHashMap<>();
    /** Each room's gift counter: mode, dur, score, started (ms), base (the gift sends before it), code (0 running). */
    public final Map<String, JSONObject> giftCounters = new HashMap<>();
    /**
     * Each room's playlist, as the app reads it (id, title, thumbnails, contentDetails with the
     * duration in seconds), the first playing since movieSince (ms).
     */
    public final Map<String, List<JSONObject>> playlists = new HashMap<>();
    public final Map<String, Long> movieSince = new HashMap<>();
    /** How far the clock was moved on (ms): time that passes without waiting for it. */
    public long skipped;
    ScheduledExecutorService ticker;

    public RoomPlayHandler(Backend backend) {
        super(backend);
        on("GET", "v1/channel/all/chatroom/pk/next/", request -> {
            JSONArray list = new JSONArray();
            for (String roomId : backend.room.rooms.keySet()) {
                if (state(roomId) < 0 && !"off".equals(backend.room.rooms.get(roomId).optString("room_pk"))) {
                    list.put(side(null, roomId));
                }
            }
            return new JSONObject().put("chatrooms", list);
        });
        on("POST", "v1/room_pk/create/", this::createBattle);
        on("POST", "v1/chatroom/{room_id}/room_pk/", request -> {
            JSONObject room = backend.room.rooms.get(request.param("room_id"));
            if (room == null || !room.optString("user_id").equals(backend.user.currentUser(request))) {
                throw new BackendError(403, 403, "not your room");
            }
            String value = request.json().optString("room_pk");
            room.put("room_pk", value).put("pk_v2", !"off".equals(value));
            return ok();
        });
        on("GET", "v1/chatroom/{room_id}/pk_inviters/", request -> {
            JSONArray inviters = new JSONArray();
            for (JSONObject battle : invitations(request.param("room_id"))) {
                inviters.put(side(battle, battle.optString("left")).put("pk_id", battle.optString("id")));
            }
            return new JSONObject().put("chatrooms", inviters);
        });
        on("POST", "v1/room_pk/{pk_id}/start/", request -> start(invitation(request, "right")));
        on("POST", "v1/room_pk/{pk_id}/refuse_invite/", request -> {
            JSONObject battle = invitation(request, "right");
            battle.put("status", -1);
            tell(battle, "left", "room_pk_match_failed");
            return ok();
        });
        on("POST", "v1/room_pk/{pk_id}/cancel_match/", request -> {
            invitation(request, "left").put("status", -1);
            return ok();
        });
        on("POST", "v1/room_pk/{pk_id}/cancel/", request -> {
            JSONObject battle = roomBattles.get(request.param("pk_id"));
            String userId = backend.user.currentUser(request);
            if (battle == null || battle.optInt("status") != 1) {
                throw new BackendError(404, 404, "no such PK running");
            }
            if (!owner(battle.optString("left"), userId) && !owner(battle.optString("right"), userId)) {
                throw new BackendError(403, 403, "only an owner of its rooms ends a PK");
            }
            end(battle);
            return ok();
        });
        on("GET", "v1/room_pk/", request -> {
            JSONArray ranks = new JSONArray();
            List<JSONObject> running = new ArrayList<>();
            roomBattles.values().stream().filter(b -> b.optInt("status") == 1)
                    .sorted((a, b) -> Long.compare(score(b, "right") + score(b, "left"), score(a, "right") + score(a, "left")))
                    .limit(Math.max(1, Integer.parseInt(request.query.getOrDefault("top", "10")))).forEach(running::add);
            for (JSONObject b : running) {
                ranks.put(new JSONObject().put("id", b.optString("id"))
                        .put("left", side(b, b.optString("left"))).put("right", side(b, b.optString("right"))));
            }
            return ranks;
        });

        on("POST", "v1/chatroom/{room_id}/counter/start/", request -> {
            String roomId = request.param("room_id");
            JSONObject body = request.json();
            if (giftCounters.containsKey(roomId)) {
                throw new BackendError(400, 400, "a gift counter is already running in this room");
            }
            if (body.optInt("mode") <= 0) {
                throw new BackendError(400, 400, "mode needed");
            }
            giftCounters.put(roomId, new JSONObject().put("mode", body.optInt("mode")).put("dur", body.optLong("dur"))
                    .put("score", body.optLong("score")).put("started", now()).put("base", backend.gift.rewards.size())
                    .put("code", 0));
            counterChanged(roomId, true);
            return ok();
        });
        on("PUT", "v1/chatroom/{room_id}/counter/finish/", request -> {
            JSONObject counter = giftCounters.get(request.param("room_id"));
            if (counter == null) {
                throw new BackendError(404, 404, "no gift counter is running in this room");
            }
            counter.put("code", 2);
            counterChanged(request.param("room_id"), false);
            return ok();
        });

        on("GET", "v1/chatroom/{room_id}/playlist/", request -> new JSONArray(playlist(request.param("room_id"))));

        on("GET", "v4/chatroom/tasks/", request -> {
            String userId = backend.user.currentUser(request);
            return new JSONObject().put("combo", bonus(userId))
                    .put("crystal", backend.payment.crystals.getOrDefault(userId, 0L))
                    .put("tasks", new JSONObject().put("daily", new JSONArray(tasks(userId))));
        });
        on("GET", "v4/chatroom/tasks/{task_id}/take/", request -> {
            String userId = backend.user.currentUser(request);
            for (JSONObject task : tasks(userId)) {
                if (task.optString("id").equals(request.param("task_id")) && task.optBoolean("can_take")) {
                    task.put("can_take", false).put("done", true);
                    JSONObject reward = task.optJSONObject("reward");
                    backend.payment.crystals.merge(userId, (reward == null ? 0 : reward.optLong("count")) * bonus(userId), Long::sum);
                    return ok();
                }
            }
            throw new BackendError(400, 400, "no reward to take");
        });
        on("GET", "v1/chatroom/weekly_checkin/", this::checkInWeek);
    }

    public long now() {
        return System.currentTimeMillis() + skipped;
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("status", "OK");
    }

    boolean owner(String roomId, String userId) {
        JSONObject room = backend.room.rooms.get(roomId);
        return room != null && room.optString("user_id").equals(userId);
    }

    // PKs between rooms.

    /** The room's PK state: 0 waiting for an answer or a match, 1 running, -1 none. */
    int state(String roomId) {
        for (JSONObject battle : roomBattles.values()) {
            int status = battle.optInt("status");
            if ((status == 0 && battle.optString("left").equals(roomId)) || (status == 1
                    && (battle.optString("left").equals(roomId) || battle.optString("right").equals(roomId)))) {
                return status;
            }
        }
        return -1;
    }

    /** A room as the PK shows it: with its score in the PK (if any), its PK state and level. */
    JSONObject side(JSONObject battle, String roomId) throws Exception {
        JSONObject room = backend.room.rooms.get(roomId);
        if (room == null) {
            return new JSONObject();
        }
        return new JSONObject(room.toString()).put("score", battle == null ? 0 : score(battle, battle.optString("left")
                .equals(roomId) ? "left" : "right")).put("pk_v2_state", state(roomId))
                .put("exp_level", RoomHandler.level(RoomHandler.sum(backend.room.totals(roomId, null))));
    }

    /** A side's score: the coins given in its room since the PK started. */
    long score(JSONObject battle, String side) {
        List<Object[]> given = backend.room.contributions;
        long score = 0;
        for (int i = Math.min(battle.optInt("base"), given.size()); i < given.size(); i++) {
            if (given.get(i)[0].equals(battle.optString(side))) {
                score += (Long) given.get(i)[2];
            }
        }
        return score;
    }

    /** The side's top givers in the PK, with their coins as "contribution". */
    JSONArray topUsers(JSONObject battle, String side) throws Exception {
        Map<String, Long> coins = new HashMap<>();
        List<Object[]> given = backend.room.contributions;
        for (int i = Math.min(battle.optInt("base"), given.size()); i < given.size(); i++) {
            if (given.get(i)[0].equals(battle.optString(side))) {
                coins.merge((String) given.get(i)[1], (Long) given.get(i)[2], Long::sum);
            }
        }
        JSONArray users = new JSONArray();
        for (Map.Entry<String, Long> e : sorted(coins).entrySet()) {
            if (users.length() < 3) {
                users.put(backend.room.userJson(e.getKey()).put("contribution", e.getValue()));
            }
        }
        return users;
    }

    /** The coins by user, the most first. */
    static Map<String, Long> sorted(Map<String, Long> coins) {
        Map<String, Long> sorted = new LinkedHashMap<>();
        coins.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    JSONObject view(JSONObject battle) throws Exception {
        long left = Math.max(0, battle.optLong("until") - now());
        return new JSONObject().put("room_pk_info", new JSONObject().put("id", battle.optString("id"))
                .put("status", battle.optInt("status")).put("match_mode", battle.optString("match_mode"))
                .put("countdown", (int) ((left + 999) / 1000)).put("duration", battle.optInt("countdown"))
                .put("winner", battle.optString("winner"))
                .put("left_side", side(battle, battle.optString("left"))).put("right_side", side(battle, battle.optString("right")))
                .put("left_top_users", topUsers(battle, "left")).put("right_top_users", topUsers(battle, "right")));
    }

    /** Tells the event to the users in the side's room and to its owner. */
    void tell(JSONObject battle, String side, String event) throws Exception {
        String roomId = battle.optString(side);
        JSONObject room = backend.room.rooms.get(roomId);
        if (room == null) {
            return;
        }
        Set<String> users = new LinkedHashSet<>(backend.room.live(roomId).online);
        users.add(room.optString("user_id"));
        backend.room.socket.sendToAll(users, RoomSocket.roomMessage(roomId, "event", event, view(battle)));
    }

    /** Tells the room's users its state (group_info) and, to an invited room, its open invitations. */
    void roomChanged(String roomId) throws Exception {
        JSONObject room = backend.room.rooms.get(roomId);
        if (room == null) {
            return;
        }
        room.put("pk_v2_state", state(roomId));
        backend.room.push(roomId, "group_info", new JSONObject().put("group_info", room));
        backend.room.push(roomId, "room_pk_inviters", new JSONObject().put("room_pk_info",
                new JSONObject().put("inviter_count", invitations(roomId).size())));
    }

    List<JSONObject> invitations(String roomId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject battle : roomBattles.values()) {
            if (battle.optInt("status") == 0 && battle.optString("right").equals(roomId)) {
                list.add(battle);
            }
        }
        return list;
    }

    /** The open invitation of the request's pk_id, when the asking user owns its room on the side given. */
    JSONObject invitation(BackendRequest request, String side) throws Exception {
        JSONObject battle = roomBattles.get(request.param("pk_id"));
        if (battle == null || battle.optInt("status") != 0 || battle.optString(side).isEmpty()) {
            throw new BackendError(404, 404, "no such invitation");
        }
        if (!owner(battle.optString(side), backend.user.currentUser(request))) {
            throw new BackendError(403, 403, "only the room's owner answers");
        }
        return battle;
    }

    /** An owner invites a room ("invite", with its id as "invitee") or asks for a random match. */
    JSONObject createBattle(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        JSONObject body = request.json();
        String own = backend.room.rooms.values().stream().filter(r -> r.optString("user_id").equals(userId))
                .map(r -> r.optString("id")).findFirst().orElseThrow(() -> new BackendError(400, 400, "no room of yours"));
        if (state(own) >= 0) {
            throw new BackendError(400, 400, "a PK of your room is on");
        }
        String mode = body.optString("mode");
        String invitee = "";
        if ("random".equals(mode)) {
            for (JSONObject waiting : roomBattles.values()) {
                if (waiting.optInt("status") == 0 && "random".equals(waiting.optString("match_mode")) && waiting.optString("right").isEmpty()) {
                    waiting.put("right", own);
                    start(waiting);
                    return view(waiting);
                }
            }
        } else {
            invitee = body.optString("invitee");
            JSONObject room = backend.room.rooms.get(invitee);
            if (room == null || own.equals(invitee) || state(invitee) == 1) {
                throw new BackendError(400, 400, "no such room to invite");
            }
            if ("off".equals(room.optString("room_pk"))) {
                throw new BackendError(400, 400, "the room takes no PK invitations");
            }
        }
        String id = "pk" + (roomBattles.size() + 1);
        JSONObject battle = new JSONObject().put("id", id).put("status", 0).put("match_mode", mode).put("left", own)
                .put("right", invitee).put("countdown", body.optInt("duration")).put("until", now() + INVITATION_WAIT * 1000L);
        roomBattles.put(id, battle);
        roomChanged(own);
        if (!invitee.isEmpty()) {
            roomChanged(invitee);
        }
        tell(battle, "left", "room_pk_matching_countdown");
        clock();
        return view(battle);
    }

    JSONObject start(JSONObject battle) throws Exception {
        // A PK asked with no duration runs until an owner ends it.
        battle.put("status", 1).put("base", backend.room.contributions.size()).remove("until");
        if (battle.optInt("countdown") > 0) {
            battle.put("until", now() + battle.optInt("countdown") * 1000L);
        }
        for (String side : new String[] {"left", "right"}) {
            roomChanged(battle.optString(side));
            tell(battle, side, "room_pk_start");
        }
        clock();
        return ok();
    }

    void end(JSONObject battle) throws Exception {
        long left = score(battle, "left");
        long right = score(battle, "right");
        battle.put("status", 2).put("until", now()).put("winner", left == right ? "" : battle.optString(left > right ? "left" : "right"));
        for (String side : new String[] {"left", "right"}) {
            roomChanged(battle.optString(side));
            tell(battle, side, "room_pk_end");
        }
    }

    // The room's own PK.

    static final Set<Integer> LEFT_SEATS = Set.of(0, 1, 4, 5);

    /** Starts the room's PK for the duration (s): the room is told that it is on, and the seats with it. */
    public void startInnerPk(String roomId, long duration) throws Exception {
        backend.room.innerPks.put(roomId, new JSONObject().put("id", roomId + "-" + now()).put("duration", duration)
                .put("started", now()).put("base", backend.gift.rewards.size()).put("code", 0));
        innerPkChanged(roomId, true);
        clock();
    }

    /** Ends the room's PK with the code (1 a side won, 2 a draw, 3 cancelled): the room is told, and the seats with the result. */
    public void endInnerPk(String roomId, int code) throws Exception {
        backend.room.innerPks.get(roomId).put("code", code);
        innerPkChanged(roomId, false);
    }

    /** Ends the room's PK once its time is up, a side winning (1) or a draw (2) by the seats' scores; true when it ended. */
    public boolean endInnerPkIfDue(String roomId) throws Exception {
        JSONObject pk = backend.room.innerPks.get(roomId);
        if (now() < pk.optLong("started") + pk.optLong("duration") * 1000) {
            return false;
        }
        long[] scores = sideScores(roomId, received(roomId, pk));
        endInnerPk(roomId, scores[0] == scores[1] ? 2 : 1);
        return true;
    }

    void innerPkChanged(String roomId, boolean on) throws Exception {
        JSONObject room = backend.room.rooms.get(roomId);
        if (room != null) {
            room.put("is_pking", on);
            backend.room.push(roomId, "group_info", new JSONObject().put("group_info", room));
        }
        backend.room.pushSeats(roomId);
    }

    /** Each side's score: the coins that the users on its seats received since the PK started. */
    long[] sideScores(String roomId, Map<String, Long> received) {
        String[] seats = backend.room.live(roomId).seats;
        long[] scores = new long[2];
        for (int i = 0; i < seats.length; i++) {
            scores[LEFT_SEATS.contains(i) ? 0 : 1] += seats[i] == null ? 0 : received.getOrDefault(seats[i], 0L);
        }
        return scores;
    }

    /**
     * Adds the room's PK to the seats' payload (mic_pk) as the app reads it: each seated user's coins, the
     * sides' scores, its end (s, on the app's clock) and, once a side won, the winning side's users. The
     * PK that ended is told once.
     */
    public JSONObject withInnerPk(String roomId, JSONObject payload) throws Exception {
        JSONObject pk = backend.room.innerPks.get(roomId);
        Map<String, Long> received = received(roomId, pk);
        long[] scores = sideScores(roomId, received);
        int code = pk.optInt("code");
        JSONArray seats = payload.getJSONArray("users");
        JSONArray winners = new JSONArray();
        for (int i = 0; i < seats.length(); i++) {
            JSONObject user = seats.getJSONObject(i);
            if (user.has("id")) {
                user.put("contribution", received.getOrDefault(user.optString("id"), 0L));
                if (code == 1 && LEFT_SEATS.contains(i) == (scores[0] > scores[1])) {
                    winners.put(user);
                }
            }
        }
        pk.put("told", received.toString());
        payload.put("pk", new JSONObject().put("id", pk.optString("id")).put("code", code)
                .put("left_side", new JSONObject().put("score", scores[0])).put("right_side", new JSONObject().put("score", scores[1]))
                .put("end_time", (pk.optLong("started") - skipped) / 1000 + pk.optLong("duration")).put("users", winners));
        if (code != 0) {
            backend.room.innerPks.remove(roomId);
        }
        return payload;
    }

    // Gift counters.

    /** The coins that each user received in the room since the counter started, the most first. */
    Map<String, Long> received(String roomId, JSONObject counter) {
        Map<String, Long> coins = new HashMap<>();
        List<JSONObject> rewards = backend.gift.rewards;
        for (int i = Math.min(counter.optInt("base"), rewards.size()); i < rewards.size(); i++) {
            if (roomId.equals(rewards.get(i).optString("room_id"))) {
                coins.merge(rewards.get(i).optString("receiver"), rewards.get(i).optLong("coins"), Long::sum);
            }
        }
        return sorted(coins);
    }

    /**
     * Adds the room's gift counter to the seats' payload (mic_users): each seated user's coins, and
     * the counter as the app reads it, the one that ended told once.
     */
    public JSONObject withCounter(String roomId, JSONObject payload) throws Exception {
        JSONObject counter = giftCounters.get(roomId);
        if (counter == null) {
            return payload;
        }
        Map<String, Long> received = received(roomId, counter);
        JSONArray seats = payload.optJSONArray("users");
        for (int i = 0; seats != null && i < seats.length(); i++) {
            JSONObject user = seats.getJSONObject(i);
            if (user.has("id")) {
                user.put("contribution", received.getOrDefault(user.optString("id"), 0L));
            }
        }
        JSONArray users = new JSONArray();
        for (Map.Entry<String, Long> e : received.entrySet()) {
            users.put(backend.room.userJson(e.getKey()).put("contribution", e.getValue()));
        }
        long elapsed = (now() - counter.optLong("started")) / 1000;
        JSONObject leaderboard = new JSONObject().put("dur", elapsed).put("users", users);
        if (counter.has("winner")) {
            leaderboard.put("winner", backend.room.userJson(counter.optString("winner")));
        }
        long dur = counter.optLong("dur");
        payload.put("counter", new JSONObject().put("mode", counter.optInt("mode")).put("code", counter.optInt("code"))
                .put("target", counter.optLong("score")).put("leaderboard", leaderboard)
                .put("end_time", dur > 0 ? (counter.optLong("started") - skipped) / 1000 + dur : 0));
        if (counter.optInt("code") != 0) {
            giftCounters.remove(roomId);
        }
        return payload;
    }

    /** Tells the room's users the seats with the counter, and its recording state when it began or ended. */
    void counterChanged(String roomId, boolean began) throws Exception {
        JSONObject counter = giftCounters.get(roomId);
        counter.put("told", received(roomId, counter).toString());
        boolean ended = counter.optInt("code") != 0;
        backend.room.pushSeats(roomId);
        JSONObject room = backend.room.rooms.get(roomId);
        if (room != null && (began || ended)) {
            room.put("gift_counter_v2", !ended);
            backend.room.push(roomId, "group_info", new JSONObject().put("group_info", room));
        }
        if (began) {
            clock();
        }
    }

    /** Whether the counter got what it counts towards: its time, or its target by one seated user (3) or all seats (4). */
    boolean reached(String roomId, JSONObject counter, Map<String, Long> received) throws Exception {
        long target = counter.optLong("score");
        int mode = counter.optInt("mode");
        if (mode == 2) {
            return counter.optLong("dur") > 0 && now() >= counter.optLong("started") + counter.optLong("dur") * 1000;
        }
        long seats = 0;
        for (String userId : backend.room.live(roomId).seats) {
            long coins = userId == null ? 0 : received.getOrDefault(userId, 0L);
            if (mode == 3 && target > 0 && coins >= target && !counter.has("winner")) {
                counter.put("winner", userId);
            }
            seats += coins;
        }
        return (mode == 3 && counter.has("winner")) || (mode == 4 && target > 0 && seats >= target);
    }

    /** Starts the ticker that runs the time of what is on, once. */
    synchronized void clock() {
        if (ticker == null) {
            ticker = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "room-play-ticker");
                thread.setDaemon(true);
                return thread;
            });
            ticker.scheduleAtFixedRate(() -> {
                synchronized (backend) {
                    tick();
                }
            }, 1, 1, TimeUnit.SECONDS);
        }
    }

    /** One second of what is on: waits, PKs (between rooms and in a room) and gift counters. */
    void tick() {
        try {
            for (JSONObject battle : new ArrayList<>(roomBattles.values())) {
                boolean due = battle.has("until") && now() >= battle.optLong("until");
                if (battle.optInt("status") == 0 && due) {
                    battle.put("status", -2);
                    roomChanged(battle.optString("left"));
                    roomChanged(battle.optString("right"));
                    tell(battle, "left", "room_pk_match_failed");
                } else if (battle.optInt("status") == 0) {
                    tell(battle, "left", "room_pk_matching_countdown");
                } else if (battle.optInt("status") == 1 && due) {
                    end(battle);
                } else if (battle.optInt("status") == 1) {
                    tell(battle, "left", "room_pk_ongoing_countdown");
                    tell(battle, "right", "room_pk_ongoing_countdown");
                }
            }
            for (String roomId : new ArrayList<>(backend.room.innerPks.keySet())) {
                JSONObject pk = backend.room.innerPks.get(roomId);
                Map<String, Long> received = received(roomId, pk);
                if (!endInnerPkIfDue(roomId) && !received.toString().equals(pk.optString("told"))) {
                    backend.room.pushSeats(roomId);
                }
            }
            for (String roomId : new ArrayList<>(giftCounters.keySet())) {
                JSONObject counter = giftCounters.get(roomId);
                Map<String, Long> received = received(roomId, counter);
                if (reached(roomId, counter, received)) {
                    counter.put("code", 1);
                    counterChanged(roomId, false);
                } else if (!received.toString().equals(counter.optString("told"))) {
                    counterChanged(roomId, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Movie rooms.

    /** The room's playlist from the video playing now: one whose time is over gives way to the next. */
    List<JSONObject> playlist(String roomId) {
        List<JSONObject> list = playlists.computeIfAbsent(roomId, k -> new ArrayList<>());
        if (list.isEmpty()) {
            movieSince.remove(roomId);
            return list;
        }
        long since = movieSince.computeIfAbsent(roomId, k -> now());
        while (!list.isEmpty()) {
            JSONObject details = list.get(0).optJSONObject("contentDetails");
            long length = details == null ? 0 : details.optLong("duration") * 1000;
            if (length <= 0 || now() < since + length) {
                break;
            }
            list.remove(0);
            since += length;
        }
        movieSince.put(roomId, since);
        return list;
    }

    /** Answers a user's video_sync_req: the video playing in the room and how far it has played (s). */
    public void videoSync(String roomId, String userId) throws Exception {
        List<JSONObject> list = playlist(roomId);
        if (!list.isEmpty()) {
            backend.room.socket.send(userId, RoomSocket.roomMessage(roomId, "event", "video_sync_resp", new JSONObject())
                    .put("video_id", list.get(0).optString("id")).put("seek_ts", (now() - movieSince.get(roomId)) / 1000)
                    .put("status", "play"));
        }
    }

    // Room tasks and check-in.

    List<JSONObject> tasks(String userId) {
        return backend.im.roomTasks.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** The rewards' multiplier: 2 for a user in a family. */
    int bonus(String userId) {
        for (Map<String, FamilyHandler.Member> family : backend.family.members.values()) {
            FamilyHandler.Member member = family.get(userId);
            if (member != null && "approved".equals(member.status)) {
                return 2;
            }
        }
        return 1;
    }

    /** The address of a reward's icon: the shell's file {type}.png (files/{name}), which a test puts there. */
    static String rewardIcon(String type) {
        return System.getProperty(Backend.URL_PROPERTY) + "files/" + type + ".png";
    }

    /** The seven days of the user's check-in week: those done, and the one that can be done today. */
    JSONObject checkInWeek(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        long today = LocalDate.now().toEpochDay();
        long[] last = backend.room.checkIns.get(userId);
        boolean checkedToday = last != null && last[0] == today;
        long done = last != null && last[0] >= today - 1 ? last[1] : 0;
        if (!checkedToday && done == 7) {
            done = 0;
        }
        long start = today - done + (checkedToday ? 1 : 0);
        JSONArray days = new JSONArray();
        for (int day = 1; day <= 7; day++) {
            days.put(new JSONObject().put("reward_type", "coin").put("url", rewardIcon("coin")).put("count", 10 * day)
                    .put("received", day <= done).put("available", !checkedToday && day == done + 1)
                    .put("duration", day).put("duration_type", "day"));
        }
        return new JSONObject().put("check_in_start_at", LocalDate.ofEpochDay(start) + "T00:00:00")
                .put("check_in_end_at", LocalDate.ofEpochDay(start + 6) + "T23:59:59").put("checked_in_days", done)
                .put("checkins", days);
    }
}
