// Part of the backend stand-in: the audio part's endpoints and state: the voice card texts
// ("templates") that users post for a language and read back, newest first, a page after the cursor;
// the time of the last private message a user received (the matched chats' unread mark); voice
// matching: the users' voice cards (a user saves one, an upload read out from a template, in place of
// the last), the cards a user hasn't swiped yet, likes (two users who like each other match), dislikes
// and their undoing; whether a user's voice card has passed review (the server's own moderation: a
// card awaits it only while its owner is in unreviewed); the gender under which voice matching blocks a user
// (blue/v1/users/{user_id}/rec_gender/: read, and set by the user, which lifts the block and sets the profile's gender).
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AudioHandler extends PartHandler {
    public static final int PAGE = 20;
    public final List<JSONObject> templates = new ArrayList<>();
    /** Each user's voice card (audio_id, audio_url, template_id), in the order they were posted. */
    public final Map<String, JSONObject> cards = new LinkedHashMap<>();
    /** The card owners each user liked, and disliked. */
    public final Map<String, Set<String>> likes = new HashMap<>(), dislikes = new HashMap<>();
    /** The users whose voice card awaits review. */
    public final Set<String> unreviewed = new HashSet<>();
    /** The users whom voice matching blocks until they set their gender, with the gender it offers them. */
    public final Map<String, String> blockedGenders = new HashMap<>();

    public AudioHandler(Backend backend) {
        super(backend);
        on("POST", "v1/feeds/{language}/audio/templates/", this::postTemplate);
        on("GET", "v1/feeds/{language}/audio/templates/", this::templates);
        on("GET", "im/v1/ctl/status/", this::lastMessage);
        on("GET", "blue/v1/users/match/rec/", this::matchCards);
        on("GET", "blue/v1/users/{user_id}/audio_cards/", request -> new JSONObject().putOpt("audio_card",
                cards.containsKey(request.param("user_id")) ? card(request.param("user_id"), request.param("user_id")) : null));
        on("POST", "blue/v1/users/{user_id}/audio_cards/", this::saveCard);
        on("GET", "blue/v1/users/{user_id}/audio_cards/audio_approved/", request -> new JSONObject().put("data",
                new JSONObject().put("status", unreviewed.contains(request.param("user_id")) ? "REVIEWING" : "OK")));
        on("GET", "blue/v1/users/{user_id}/rec_gender/", request -> new JSONObject().put("data",
                new JSONObject().put("gender", blockedGenders.getOrDefault(request.param("user_id"), ""))));
        on("POST", "blue/v1/users/{user_id}/rec_gender/", this::setGender);
        on("POST", "blue/v1/users/{user_id}/likes/", this::like);
        on("POST", "blue/v1/users/{user_id}/dislikes/", request -> swiped(request, dislikes, true));
        on("DELETE", "blue/v1/users/{user_id}/dislikes/", request -> swiped(request, dislikes, false));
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

    /** The token's user saves a voice card: an uploaded file (file_id) read out with a template (audio_tpl_id). */
    public synchronized JSONObject saveCard(BackendRequest request) throws Exception {
        String me = backend.user.currentUser(request);
        if (!me.equals(request.param("user_id"))) {
            throw new BackendError(403, 403, "not your card");
        }
        JSONObject body = request.json();
        String fileId = body.optString("file_id");
        String url = null;
        for (String name : backend.shell.files.keySet()) {
            if (!fileId.isEmpty() && (name.equals(fileId) || name.startsWith(fileId + "."))) {
                url = System.getProperty(Backend.URL_PROPERTY) + "files/" + name;
            }
        }
        if (url == null) {
            throw new BackendError(400, 400, "no uploaded file " + fileId);
        }
        cards.remove(me);
        cards.put(me, new JSONObject().put("audio_id", "card" + fileId).put("audio_url", url)
                .put("template_id", body.optString("audio_tpl_id")));
        return new JSONObject().put("audio_card", card(me, me));
    }

    /** The token's user sets the gender that voice matching knows them by: the block is lifted, the profile takes it. */
    public synchronized JSONObject setGender(BackendRequest request) throws Exception {
        String me = backend.user.currentUser(request);
        String gender = request.json().optString("gender");
        if (!me.equals(request.param("user_id")) || gender.isEmpty()) {
            throw new BackendError(400, 400, "a gender of one's own needed");
        }
        blockedGenders.remove(me);
        backend.user.user(me).put("gender", gender);
        return new JSONObject().put("data", new JSONObject().put("status", "OK"));
    }

    public Set<String> of(Map<String, Set<String>> marks, String userId) {
        return marks.computeIfAbsent(userId, k -> new HashSet<>());
    }

    /** An owner's card as a viewer sees it: with the owner and whether the owner liked the viewer. */
    public JSONObject card(String owner, String viewer) throws Exception {
        return new JSONObject(cards.get(owner).toString()).put("user_info", backend.user.user(owner))
                .put("like_me", of(likes, owner).contains(viewer));
    }

    /** Up to count cards of other users that the requester hasn't liked or disliked. */
    public synchronized JSONArray matchCards(BackendRequest request) throws Exception {
        String me = backend.user.currentUser(request);
        int count = Integer.parseInt(request.query.getOrDefault("count", "8"));
        JSONArray page = new JSONArray();
        for (String owner : cards.keySet()) {
            if (page.length() < count && !owner.equals(me) && !of(likes, me).contains(owner) && !of(dislikes, me).contains(owner)) {
                page.put(card(owner, me));
            }
        }
        return page;
    }

    /** The requester likes a card's owner; if the owner liked the requester too, they match and the answer holds the owner. */
    public synchronized JSONObject like(BackendRequest request) throws Exception {
        String me = backend.user.currentUser(request);
        String owner = request.param("user_id");
        of(likes, me).add(owner);
        return new JSONObject().putOpt("user_info", of(likes, owner).contains(me) ? backend.user.user(owner) : null);
    }

    public synchronized JSONObject swiped(BackendRequest request, Map<String, Set<String>> marks, boolean on) throws Exception {
        Set<String> mine = of(marks, backend.user.currentUser(request));
        if (on) {
            mine.add(request.param("user_id"));
        } else {
            mine.remove(request.param("user_id"));
        }
        return new JSONObject().put("status", "OK");
    }
}
