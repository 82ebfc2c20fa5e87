/*
 * Manages private-message friendships through PrivateMessageRestfulApi: sending, accepting and
 * deleting friend requests, removing friends, listing requests and friends, checking relation and
 * block status, and reading or changing the private chat setting. Every call is enqueued, and each
 * response is mapped by DefaultMapper or a small inline ResponseParser before it reaches the
 * caller's Callback. A few methods take the current user's id from DefaultSession instead of a
 * parameter. Boolean results come from comparing the server's data.status string with an expected
 * value.
 */
package app.chat.repo;

import androidx.annotation.NonNull;

import com.brivotec.domain.NewFriendRequest;
import com.brivotec.network.api.PrivateMessageRestfulApi;
import com.brivotec.user.domain.User;

import app.chat.json.FriendRequestItemParser;
import e.u.d0.config.PmConfig;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.error2.RequestError;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;
import app.core.net.parser.ResponseParser;
import e.u.session.DefaultSession;
import app.share.parser.UserListParser;
import e.u.ui.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateMessageRepo extends BaseRestApi<PrivateMessageRestfulApi> {

    public PrivateMessageRepo() {
        super(PmConfig.getInstance().getBaseUrl());
    }

    /**
     * Wraps the plain message as {"msg": message} and sends it through addFriend with category
     * "text".
     */
    public void sendFriendRequest(String me, String to, String message, final Callback<JSONObject> callback) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("msg", message);
        this.addFriend(me, to, "text", builder.build(), callback);
    }

    /**
     * The message object is sent as the JSON body, and the raw response is returned unchanged.
     */
    public void addFriend(String me, String to, String category, JSONObject message, final Callback<JSONObject> callback) {
        getApi().addFriend(me, to, category, this.toJsonBody(message)).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    public void acceptFriendRequest(String me, String to, String category, final Callback<Boolean> callback) {
        // Sends the status "approved" and reports true only when the response's data.status echoes
        // "approved"; a null response or a missing data object gives false.
        getApi().agreeAddFriendRequest(me, to, "approved", category).enqueue(new JsonObjectCallback<>(callback, new ResponseParser<Boolean, JSONObject>() {
            @Override
            public Boolean parse(JSONObject input) {
                if (input != null) {
                    JSONObject data = input.optJSONObject("data");
                    return data != null && "approved".equals(data.optString("status"));
                } else {
                    return false;
                }
            }
        }));
    }

    public void removeFriend(String me, String to, final Callback<Boolean> callback) {
        // The request asks for "deleted", but success is judged only by data.status coming back as
        // "stranger"; any other status, including "deleted", gives false.
        getApi().deleteFriend(me, to, "deleted").enqueue(new JsonObjectCallback<>(callback, new ResponseParser<Boolean, JSONObject>() {
            @Override
            public Boolean parse(JSONObject input) {
                if (input != null) {
                    JSONObject data = input.optJSONObject("data");
                    return data != null && "stranger".equals(data.optString("status"));
                } else {
                    return false;
                }
            }
        }));
    }

    public void removeFriendRequest(String me, String to, String category, final Callback<Boolean> callback) {
        // Here the expected status matches the one sent: the result is true only when data.status
        // is "deleted".
        getApi().deleteFriendRequest(me, to, "deleted", category).enqueue(new JsonObjectCallback<>(callback, new ResponseParser<Boolean, JSONObject>() {
            @Override
            public Boolean parse(JSONObject input) {
                if (input != null) {
                    JSONObject data = input.optJSONObject("data");
                    return data != null && "deleted".equals(data.optString("status"));
                } else {
                    return false;
                }
            }
        }));
    }

    public void fetchNewFriendRequests(String targetId, String maxId, String category, final Callback<List<NewFriendRequest>> callback) {
        // The requesting user is the session's current user, not a parameter.
        String me = DefaultSession.getInstance().getCurrentUser().id;
        targetId = this.nullIfEmpty(targetId);
        maxId = this.nullIfEmpty(maxId);
        getApi().fetchNewFriendRequestList(me, 20, targetId, maxId, category).enqueue(new JsonObjectCallback<>(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                // On success the "data" array is parsed by FriendRequestItemParser; on any error
                // or null body the callback gets an empty list rather than null, along with the
                // error.
                if (error == null && data != null) {
                    JSONArray array = data.optJSONArray("data");
                    callback.onComplete(null, FriendRequestItemParser.getInstance().parse(array));
                } else {
                    ArrayList<NewFriendRequest> friends = new ArrayList<>();
                    callback.onComplete(error, friends);
                }

            }
        }, DefaultMapper.getInstance()));
    }

    public void fetchPrivateChatSetting(final Callback<Integer> callback) {
        String me = DefaultSession.getInstance().getCurrentUser().id;
        // wrapStatusCallback turns the response into an int, so the caller sees only data.status,
        // or 0 when it is absent.
        getApi().getPrivateChatSetting(me).enqueue(new JsonObjectCallback<>(this.wrapStatusCallback(callback), DefaultMapper.getInstance()));
    }

    public void updatePrivateChatSetting(int status, final Callback<JSONObject> callback) {
        // Sends {"status": status} and hands back the raw response JSONObject.
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("status", status);
        JSONObject jsonObject = builder.build();
        getApi().putPrivateChatSetting(this.toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    public void checkFriendRelation(String me, String targetId, Callback<Boolean> friendCallback, Callback<Boolean> followedCallback) {
        // One response feeds two optional callbacks: a data.status of "friend" means the two users
        // are friends, and data.followed gives the follow state.
        Callback<JSONObject> callback = new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                String status;
                boolean followed;
                if (data != null) {
                    JSONObject object = data.optJSONObject("data");
                    // A response without a "data" object returns early, so neither callback is
                    // called in that case.
                    if (object == null) {
                        return;
                    }
                    status = object.optString("status");
                    followed = object.optBoolean("followed");
                } else {
                    status = "";
                    followed = false;
                }

                if (friendCallback != null) {
                    friendCallback.onComplete(error, "friend".equals(status));
                }

                if (followedCallback != null) {
                    followedCallback.onComplete(error, followed);
                }
            }
        };
        getApi().fetchRelationShip(me, targetId).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    public void fetchFriendList(String me, int page, final Callback<List<User>> callback) {
        Callback<JSONObject> callback1 = new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                if (callback == null) {
                    return;
                }
                // Unlike fetchNewFriendRequests, a failure here passes a null list, so callers
                // must check the error before using the result.
                if (error == null && data != null) {
                    JSONArray array = data.optJSONArray("data");
                    callback.onComplete(null, UserListParser.getInstance().parse(array));
                } else {
                    callback.onComplete(error, null);
                }
            }
        };
        getApi().getFriendList(me, page).enqueue(new JsonObjectCallback<>(callback1, DefaultMapper.getInstance()));
    }

    public void fetchFriendBlockStatus(String me, String targetId, String category, final Callback<JSONObject> callback) {
        Callback<JSONObject> callback1 = new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                if (callback == null) {
                    return;
                }
                if (error == null && data != null) {
                    // Only the inner "data" object is passed on; it can be null if the response
                    // lacks one, even when there is no error.
                    callback.onComplete(null, data.optJSONObject("data"));
                } else {
                    callback.onComplete(error, null);
                }
            }
        };
        getApi().isFriendBlockMe(me, targetId, category).enqueue(new JsonObjectCallback<>(callback1, DefaultMapper.getInstance()));
    }

    @NonNull
    public final Callback<JSONObject> wrapStatusCallback(final Callback<Integer> callback) {
        // Each response becomes a single status int; for example, {"data":{"status":2}} gives 2,
        // and a missing data object gives 0.
        return (requestError, data) -> {
            if (callback != null) {
                callback.onComplete(requestError, parseStatus(data));
            }

        };
    }

    // Reads "status" from the "data" object; 0 when it is missing.
    public static int parseStatus(JSONObject data) {
        int status = 0;

        if (data != null) {
            JSONObject object = data.optJSONObject("data");
            if (object != null) {
                // optInt also gives 0 when "status" is present but not numeric, so that case
                // cannot be told apart from a missing value.
                status = object.optInt("status");
            }
        }

        return status;
    }
}
