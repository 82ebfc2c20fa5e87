// Part of the backend stand-in: the user part's endpoints and state: users, their tokens, login by
// SMS code (POST v1/users/vcode/ or v2/users/mine/sms/ sends a code, POST v3/users/ or v2/users/ logs in with it) and by
// the other sign-in sources (their account id), profiles with their edits and visitors, levels.
// The SMS itself is not sent: the code waits in smsInbox, the stand-in for the phone's messages.
// Whether the me page shows the billing row (GET v1/users/me/show_billing_data_status/): once the user
// has a recharge record, with the address of the user's billing page (the page itself is not served).
// A profile carries the user's fan and follow counts (from the im part's follows) and the badges worn.
// Badges (medals/v1/users/{user_id}/medals): the catalogue, who owns which, and the up to three each
// user wears, in order. VIP (GET v1/noble/info/): the levels on sale with their privileges, and each
// user's level with its expiry. The install's referrer and ad campaign that the app uploads once per user
// (POST v1/users/ad_info/), kept by user. Each user's push tokens by channel, bound by the app
// (POST v1/users/mine/binding/{channel}/), all unbound at logout (DELETE v1/users/mine/binding/all/)
// or one channel's.
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class UserHandler extends PartHandler {
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, String> userByPhone = new HashMap<>();
    public final Map<String, String> userByToken = new HashMap<>();
    /** The last code sent to each phone number. */
    public final Map<String, String> smsInbox = new HashMap<>();
    /** The rewards of each level, by level number: {"5": {"rewards": [...]}}. */
    public final JSONObject levelRewards = new JSONObject();
    /** Who invited each user, bound once by the invite code (the inviter's id). */
    public final Map<String, String> inviters = new HashMap<>();
    /** Each user's password, set from the account settings. */
    public final Map<String, String> passwords = new HashMap<>();
    /** Each user's visitors, the latest first. */
    public final Map<String, List<String>> visitors = new HashMap<>();
    /** The badges there are, by id: id, cate_id, name, medal_level, image, description, threshold. */
    public final Map<String, JSONObject> badges = new LinkedHashMap<>();
    public final Map<String, List<String>> ownedBadges = new HashMap<>();
    public final Map<String, List<String>> wornBadges = new HashMap<>();
    /** The VIP levels on sale, in order: key, title, icon, first_recharge, renew, daily_coin, and privileges [title, intro, icon, param]. */
    public final List<JSONObject> nobleLevels = new ArrayList<>();
    /** Each user's VIP level: key, expired_at, daily_status (a coin to claim today). */
    public final Map<String, JSONObject> nobles = new HashMap<>();
    /** Each user's install referrer and ad campaign fields, as uploaded (later uploads add to them). */
    public final Map<String, JSONObject> adInfo = new HashMap<>();
    /** Each user's push tokens by channel (gcm, ...). */
    public final Map<String, Map<String, String>> pushTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public UserHandler(Backend backend) {
        super(backend);
        on("POST", "v1/users/vcode/", this::sendCode);
        on("POST", "v2/users/mine/sms/", this::sendCode);
        on("POST", "v3/users/", this::login);
        on("POST", "v2/users/", this::login);
        on("GET", "v1/users/{userId}/", this::profile);
        on("PUT", "v2/users/{userId}/", this::editProfile);
        on("PUT", "v1/users/mine/", request -> edit(currentUser(request), request.json()));
        on("GET", "v1/users/me/show_billing_data_status/", request -> {
            String id = currentUser(request);
            boolean show = !backend.payment.records.getOrDefault(id + "/recharge", new ArrayList<>()).isEmpty();
            return new JSONObject().put("show_billing_data", show)
                    .put("url", show ? System.getProperty(Backend.URL_PROPERTY) + "billing/" + id : "");
        });
        on("GET", "v3/users/{userId}/visitors/", this::visitors);
        on("GET", "v1/users/{userId}/level/", this::level);
        on("GET", "v1/rewards/", request -> levelRewards);
        on("POST", "v1/referral/bind/", this::bindInviter);
        on("GET", "v1/referral/inviter/", request -> {
            String inviter = inviters.get(currentUser(request));
            return new JSONObject().put("show_entrance", inviter == null).put("inviter_id", inviter == null ? 0 : Long.parseLong(inviter));
        });
        on("POST", "v1/users/ad_info/", request -> {
            JSONObject body = request.json();
            String id = currentUser(request);
            if (!id.equals(body.optString("user_id"))) {
                throw new BackendError(403, 403, "not your ad info");
            }
            JSONObject kept = adInfo.computeIfAbsent(id, k -> new JSONObject());
            for (String key : body.keySet()) {
                kept.put(key, body.get(key));
            }
            return new JSONObject().put("status", "OK");
        });
        on("POST", "v1/users/login/", this::passwordLogin);
        on("POST", "v1/users/{userId}/set_password/", this::setPassword);
        on("POST", "v1/vcode/verify/", this::verifyCode);
        on("POST", "v1/users/{userId}/binding/", this::bind);
        on("GET", "medals/v1/users/{userId}/medals", request -> userBadges(request.param("userId"),
                ownedBadges.getOrDefault(request.param("userId"), new ArrayList<>())));
        on("GET", "medals/v1/users/{userId}/medals/wear", request -> userBadges(request.param("userId"),
                wornBadges.getOrDefault(request.param("userId"), new ArrayList<>())));
        on("POST", "medals/v1/users/{userId}/medals", this::wearBadges);
        on("GET", "v1/noble/info/", this::nobleInfo);
        on("DELETE", "v1/users/{userId}/binding/account_type/{type}/account_id/{accountId}/", this::unbind);
        on("POST", "v1/users/mine/binding/{type}/", request -> {
            pushTokens.computeIfAbsent(currentUser(request), k -> new HashMap<>())
                    .put(request.param("type"), request.json().getString("push_token"));
            return new JSONObject().put("status", "OK");
        });
        on("DELETE", "v1/users/mine/binding/{type}/", request -> {
            Map<String, String> tokens = pushTokens.computeIfAbsent(currentUser(request), k -> new HashMap<>());
            tokens.keySet().removeIf(type -> "all".equals(request.param("type")) || type.equals(request.param("type")));
            return new JSONObject().put("status", "OK");
        });
    }

    /** The user of the request's token, who must be the user that the path names. */
    public String owner(BackendRequest request) throws BackendError {
        String id = currentUser(request);
        if (!id.equals(request.param("userId"))) {
            throw new BackendError(403, 403, "not your account");
        }
        return id;
    }

    /** Answers the user with a new token. */
    public JSONObject session(String id) throws Exception {
        String token = UUID.randomUUID().toString();
        userByToken.values().remove(id);
        userByToken.put(token, id);
        return new JSONObject(users.get(id).toString()).put("token", token);
    }

    /** Binds the user's inviter: an existing other user, once. */
    public JSONObject bindInviter(BackendRequest request) throws Exception {
        String id = currentUser(request);
        String inviter = request.json().optString("inviter_id");
        if (inviters.containsKey(id)) {
            throw new BackendError(400, 400, "inviter already bound");
        }
        if (inviter.equals(id) || !users.containsKey(inviter)) {
            throw new BackendError(400, 400, "no such inviter");
        }
        inviters.put(id, inviter);
        return new JSONObject().put("status", "OK");
    }

    /** Logs in the account of a phone by its password. */
    public JSONObject passwordLogin(BackendRequest request) throws Exception {
        JSONObject body = request.json();
        String id = userByPhone.get(body.optString("source_uid"));
        if (id == null || !body.optString("password").equals(passwords.get(id))) {
            throw new BackendError(400, 40002, "wrong phone or password");
        }
        return session(id);
    }

    public JSONObject setPassword(BackendRequest request) throws Exception {
        String password = request.json().optString("password");
        if (password.length() < 6) {
            throw new BackendError(400, 400, "password too short");
        }
        passwords.put(owner(request), password);
        return new JSONObject().put("status", "OK");
    }

    /** Checks (and uses up) the code sent to a phone. */
    public JSONObject verifyCode(BackendRequest request) throws Exception {
        JSONObject body = request.json();
        String phone = body.optString("account_id");
        String code = smsInbox.get(phone);
        boolean ok = code != null && code.equals(body.optString("vcode"));
        if (ok) {
            smsInbox.remove(phone);
        }
        return new JSONObject().put("status", ok ? "OK" : "FAILED");
    }

    /**
     * Binds another account (a phone, with its code, or a sign-in account, whose id and name the
     * user then carries) to the user.
     */
    public JSONObject bind(BackendRequest request) throws Exception {
        String id = owner(request);
        JSONObject body = request.json();
        String source = body.optString("source").toLowerCase();
        String uid = body.optString("source_uid");
        if ("sms".equals(source)) {
            String code = smsInbox.get(uid);
            if (code == null || !code.equals(body.optString("vcode"))) {
                throw new BackendError(400, 40001, "wrong verification code");
            }
            smsInbox.remove(uid);
            users.get(id).put("phone", uid);
        }
        String key = "sms".equals(source) ? uid : source + ":" + uid;
        String holder = userByPhone.get(key);
        if (holder != null && !holder.equals(id)) {
            throw new BackendError(400, 81008, "account bound to another user");
        }
        userByPhone.put(key, id);
        if (!"sms".equals(source)) {
            String[] keys = accountKeys(source);
            users.get(id).put(keys[0], uid).put(keys[1], body.optString("google".equals(source) ? "gmail" : "name"));
        }
        return users.get(id);
    }

    /** The user's keys of a bound account ("google", "fb" or "twitter"): its id and its name. */
    static String[] accountKeys(String source) {
        String prefix = "fb".equals(source) ? "facebook" : source;
        return new String[] {prefix + "_id", "google".equals(source) ? "google_mail" : prefix + "_name"};
    }

    public JSONObject unbind(BackendRequest request) throws Exception {
        String id = owner(request);
        String type = request.param("type").toLowerCase();
        String key = "sms".equals(type) ? request.param("accountId") : type + ":" + request.param("accountId");
        userByPhone.remove(key, id);
        if ("sms".equals(type)) {
            users.get(id).remove("phone");
        } else {
            for (String accountKey : accountKeys(type)) {
                users.get(id).remove(accountKey);
            }
        }
        return users.get(id);
    }

    public JSONObject sendCode(BackendRequest request) throws Exception {
        JSONObject body = request.json();
        String phone = body.optString("account_id");
        if (!"sms".equals(body.optString("account_type")) || phone.isEmpty()) {
            throw new BackendError(400, 400, "account_type sms and account_id needed");
        }
        smsInbox.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        return new JSONObject().put("status", "OK");
    }

    /** Logs in by SMS code, creating the user at the first login. Answers the user with its token. */
    public JSONObject login(BackendRequest request) throws Exception {
        JSONObject info = request.json().optJSONObject("user_info");
        String source = info == null ? "" : info.optString("source").toLowerCase();
        String uid = info == null ? "" : info.optString("source_uid", info.optString("phone"));
        if (source.isEmpty() || uid.isEmpty()) {
            throw new BackendError(400, 400, "user_info with source and source_uid needed");
        }
        if ("sms".equals(source)) {
            String code = smsInbox.get(uid);
            if (code == null || !code.equals(info.optString("code"))) {
                throw new BackendError(400, 40001, "wrong verification code");
            }
            smsInbox.remove(uid);
        }
        // An SMS account is its phone; another source's account is that source's id.
        String phone = "sms".equals(source) ? uid : source + ":" + uid;
        String id = userByPhone.get(phone);
        JSONObject user;
        if (id == null) {
            id = String.valueOf(100001 + users.size());
            user = new JSONObject().put("id", id).put("display_id", id).put("account_type", source)
                    .put("phone", "sms".equals(source) ? uid : info.optString("phone")).put("name", info.optString("name")).put("gender", info.optString("gender", "boy"))
                    .put("is_first_time_login", true);
            users.put(id, user);
            userByPhone.put(phone, id);
        } else {
            user = users.get(id).put("is_first_time_login", false);
        }
        return session(id);
    }

    public JSONObject user(String id) throws BackendError {
        JSONObject user = users.get(id);
        if (user == null) {
            throw new BackendError(404, 404, "no user " + id);
        }
        return user;
    }

    /** A profile; a logged-in user who views another's profile is counted among its visitors. */
    public JSONObject profile(BackendRequest request) throws Exception {
        String id = request.param("userId");
        JSONObject user = user(id);
        String viewer = userByToken.get(request.token());
        if (viewer != null && !viewer.equals(id)) {
            List<String> list = visitors.computeIfAbsent(id, k -> new ArrayList<>());
            list.remove(viewer);
            list.add(0, viewer);
        }
        return new JSONObject(user.toString()).put("fans_count", backend.im.fansOf(id))
                .put("follow_count", backend.im.followsOf(id).size())
                .put("medals", userBadges(id, wornBadges.getOrDefault(id, new ArrayList<>())));
    }

    /** The badges of the ids as the user has them: owned, worn, and the place worn. */
    public org.json.JSONArray userBadges(String userId, List<String> ids) throws Exception {
        List<String> owned = ownedBadges.getOrDefault(userId, new ArrayList<>());
        List<String> worn = wornBadges.getOrDefault(userId, new ArrayList<>());
        org.json.JSONArray array = new org.json.JSONArray();
        for (String id : ids) {
            array.put(new JSONObject(badges.get(id).toString()).put("user_id", userId).put("own", owned.contains(id) ? 1 : 0)
                    .put("wear", worn.contains(id) ? 1 : 0).put("position", worn.indexOf(id) + 1));
        }
        return array;
    }

    /** Wears the owned badges of the body ([{medal_id, position}], at most three), in the body's order. */
    public JSONObject wearBadges(BackendRequest request) throws Exception {
        String id = owner(request);
        org.json.JSONArray body = request.jsonArray();
        List<String> worn = new ArrayList<>();
        for (int i = 0; i < body.length(); i++) {
            String badgeId = body.getJSONObject(i).optString("medal_id");
            if (!ownedBadges.getOrDefault(id, new ArrayList<>()).contains(badgeId)) {
                throw new BackendError(400, 400, "badge " + badgeId + " not owned");
            }
            worn.add(badgeId);
        }
        if (worn.size() > 3) {
            throw new BackendError(400, 400, "at most three badges");
        }
        wornBadges.put(id, worn);
        return new JSONObject().put("status", "OK");
    }

    /** noble_level "all": the levels on sale with the user's own level; a level's key: its privileges. */
    public JSONObject nobleInfo(BackendRequest request) throws Exception {
        String key = request.query.getOrDefault("noble_level", "all");
        if ("all".equals(key)) {
            org.json.JSONArray levels = new org.json.JSONArray();
            for (JSONObject level : nobleLevels) {
                JSONObject info = new JSONObject(level.toString());
                info.remove("privileges");
                levels.put(info);
            }
            JSONObject mine = nobles.getOrDefault(currentUser(request), new JSONObject());
            return new JSONObject(mine.toString()).put("noble_level", mine.optString("key")).put("level_info", levels);
        }
        List<String> keys = new ArrayList<>();
        for (JSONObject level : nobleLevels) {
            keys.add(level.optString("key"));
        }
        int at = keys.indexOf(key);
        if (at < 0) {
            throw new BackendError(404, 404, "no level " + key);
        }
        // A level's privileges are had by the users of that level and the ones above.
        boolean has = keys.indexOf(nobles.getOrDefault(currentUser(request), new JSONObject()).optString("key")) >= at;
        org.json.JSONArray info = new org.json.JSONArray();
        org.json.JSONArray privileges = nobleLevels.get(at).optJSONArray("privileges");
        for (int i = 0; privileges != null && i < privileges.length(); i++) {
            info.put(new JSONObject(privileges.getJSONObject(i).toString()).put("key", key).put("has", has));
        }
        return new JSONObject().put("info", info).put("h5_host", System.getProperty(Backend.URL_PROPERTY) + "noble/");
    }

    /** Only the user may edit the own profile. */
    public JSONObject editProfile(BackendRequest request) throws Exception {
        String id = currentUser(request);
        if (!id.equals(request.param("userId"))) {
            throw new BackendError(403, 403, "not your profile");
        }
        return edit(id, request.json());
    }

    public JSONObject edit(String id, JSONObject changes) throws Exception {
        JSONObject user = user(id);
        for (String key : new String[] {"name", "gender", "birthday", "announcement", "phone", "eighteen", "address",
                "country", "lang", "avatar", "original_avatar"}) {
            if (changes.has(key) && !changes.isNull(key)) {
                user.put(key, changes.get(key));
            }
        }
        return user;
    }

    /** The latest visitors after the cursor (an index), with their total count. */
    public JSONObject visitors(BackendRequest request) throws Exception {
        user(request.param("userId"));
        List<String> list = visitors.getOrDefault(request.param("userId"), new ArrayList<>());
        int from = request.query.containsKey("cursor") ? Integer.parseInt(request.query.get("cursor")) : 0;
        int count = request.query.containsKey("count") ? Integer.parseInt(request.query.get("count")) : 20;
        org.json.JSONArray infos = new org.json.JSONArray();
        for (int i = from; i < list.size() && i < from + count; i++) {
            // Each visitor's oid is the cursor that continues after it.
            infos.put(new JSONObject(users.get(list.get(i)).toString()).put("oid", String.valueOf(i + 1)));
        }
        return new JSONObject().put("total_count", list.size()).put("user_infos", infos)
                .put("cursor", String.valueOf(from + infos.length()));
    }

    /** A user's level ("me": the requester's): one level per 100 points of exp. */
    public JSONObject level(BackendRequest request) throws Exception {
        String id = request.param("userId");
        JSONObject user = user("me".equals(id) ? currentUser(request) : id);
        int exp = user.optInt("exp");
        int level = 1 + exp / 100;
        user.put("level", level);
        // The level's privileges, sending images and broadcasts in rooms, are every level's here.
        return new JSONObject().put("level", level).put("exp", exp).put("next_level", level + 1)
                .put("next_level_exp", level * 100).put("enable_pic_send", true).put("enable_dalaba_send", true);
    }

    /** The id of the user that the request's token belongs to. */
    public String currentUser(BackendRequest request) throws BackendError {
        String id = userByToken.get(request.token());
        if (id == null) {
            throw new BackendError(401, 401, "not logged in");
        }
        return id;
    }
}
