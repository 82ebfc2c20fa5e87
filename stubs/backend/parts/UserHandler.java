// Part of the backend stand-in: the user part's endpoints and state: users, their tokens, and
// login by SMS code (POST v1/users/vcode/ sends a code, POST v3/users/ logs in with it). The SMS
// itself is not sent: the code waits in smsInbox, the stand-in for the phone's messages.
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class UserHandler extends PartHandler {
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, String> userByPhone = new HashMap<>();
    public final Map<String, String> userByToken = new HashMap<>();
    /** The last code sent to each phone number. */
    public final Map<String, String> smsInbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public UserHandler(Backend backend) {
        super(backend);
        on("POST", "v1/users/vcode/", this::sendCode);
        on("POST", "v3/users/", this::login);
        on("GET", "v1/users/{userId}/", request -> user(request.param("userId")));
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
        if (info == null || !"sms".equalsIgnoreCase(info.optString("source"))) {
            throw new BackendError(400, 400, "user_info with source sms needed");
        }
        String phone = info.optString("source_uid", info.optString("phone"));
        String code = smsInbox.get(phone);
        if (code == null || !code.equals(info.optString("code"))) {
            throw new BackendError(400, 40001, "wrong verification code");
        }
        smsInbox.remove(phone);
        String id = userByPhone.get(phone);
        JSONObject user;
        if (id == null) {
            id = String.valueOf(100001 + users.size());
            user = new JSONObject().put("id", id).put("display_id", id).put("account_type", "sms")
                    .put("phone", phone).put("name", info.optString("name")).put("gender", info.optString("gender", "boy"))
                    .put("is_first_time_login", true);
            users.put(id, user);
            userByPhone.put(phone, id);
        } else {
            user = users.get(id).put("is_first_time_login", false);
        }
        String token = UUID.randomUUID().toString();
        userByToken.values().remove(id);
        userByToken.put(token, id);
        return new JSONObject(user.toString()).put("token", token);
    }

    public JSONObject user(String id) throws BackendError {
        JSONObject user = users.get(id);
        if (user == null) {
            throw new BackendError(404, 404, "no user " + id);
        }
        return user;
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
