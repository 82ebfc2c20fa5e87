/*
 * Handles chat room membership: asking to join, cancelling, approving or refusing applicants,
 * removing members, quitting, and reading applicant, member and status data. Yes/no actions pass
 * their BooleanCallback with BooleanParser to JsonObjectCallback. The list and status reads unpack
 * the response JSON here and call the callback once, with either a result and a null error or the
 * error and a fallback value. Calls are asynchronous and need no particular order.
 */
package app.chat.repo;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.network.api.ChatRoomJoinApi;

import app.callback4.Callback;
import app.chat.json.ChatRoomParser;
import app.chat.json.UserParser;
import app.chat.room2.MyRoomCache;
import app.user.repository.BooleanCallback;
import e.u.session.DefaultSession;
import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomJoinService extends BaseRestApi<ChatRoomJoinApi> {

    public ChatRoomJoinService() {
        super(GameManager.getInstance().getOwnerId());
    }

    /**
     * Approves userId's application to groupId; the outcome arrives as a Boolean produced by
     * BooleanParser.
     */
    public void agreeJoinRoom(String groupId, String userId, BooleanCallback callback) {
        getApi().agreaJoinRoom(groupId, userId).enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

    public void cancelJoinRequest(String roomId, BooleanCallback callback) {
        getApi().cancelJoinRequest(roomId).enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

    public void deleteJoinedUser2(String roomId, String userId, BooleanCallback callback) {
        getApi().deleteJoinedUser(roomId, userId).enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

    /**
     * When the body has no users array, optJSONArray gives null and that null is still passed to
     * UserParser.parseUsers, so the list handed on is whatever the parser returns for null.
     */
    public void fetchJoinApplicants(String roomId, Callback<List<ChatUser>> listener) {
        getApi().getJoinApplicants(roomId).enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            if (listener == null) {
                return;
            }
            if (error == null && data != null) {
                JSONArray jsonArray = data.optJSONArray("users");
                listener.onComplete(null, UserParser.getInstance().parseUsers(jsonArray));
            } else {
                listener.onComplete(error, null);
            }
        }, DefaultMapper.getInstance()));
    }

    /**
     * Same unpacking as fetchJoinApplicants but for current members; an error or a null body
     * yields a null list along with the error.
     */
    public void fetchJoinedUsers2(String roomId, Callback<List<ChatUser>> callback) {
        getApi().fetchJoinedUsers(roomId).enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            if (callback == null) {
                return;
            }
            if (error == null && data != null) {
                JSONArray jsonArray = data.optJSONArray("users");
                callback.onComplete(null, UserParser.getInstance().parseUsers(jsonArray));
            } else {
                callback.onComplete(error, null);
            }
        }, DefaultMapper.getInstance()));
    }

    // -100 when the status could not be fetched
    public void fetchUserJoinRoomStatus2(String roomId, String uid, Callback<Integer> callback) {
        // A successful body without a status key yields 0 from optInt, which is distinct from the
        // -100 sent when the request fails.
        getApi().fetchUserJoinRoomStatus(roomId, uid).enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            if (callback == null) {
                return;
            }
            if (error == null && data != null) {
                callback.onComplete(null, data.optInt("status"));
            } else {
                callback.onComplete(error, -100);
            }
        }, DefaultMapper.getInstance()));
    }

    public void fetchUserJoinedRoomInfo(String uid, Callback<ChatRoom> callback) {
        getApi().getUserJoinedRoomInfo(uid).enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            if (callback == null) {
                return;
            }
            if (error == null && data != null) {
                // Looking up another uid still returns the parsed room but leaves MyRoomCache's
                // joined room untouched.
                JSONObject roomJson = data.optJSONObject("group_info");
                //只有当前用户才会缓存
                if (DefaultSession.getInstance().isCurrentUser(uid)) {
                    MyRoomCache.saveJoinedRoom(roomJson);
                }
                callback.onComplete(null, ChatRoomParser.getInstance().parse(roomJson));
            } else {
                callback.onComplete(error, null);
            }
        }, DefaultMapper.getInstance()));
    }


    /**
     * The result is delivered as a Boolean through BooleanParser, like the other single-action
     * calls below.
     */
    public void notifyRoomOnline2(String uid, BooleanCallback callback) {
        getApi().notifyRoomOnline(uid).enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

    public void quitJoinedRoom2(String roomId, BooleanCallback callback) {
        getApi().quitJoinedRoom(roomId).enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

    public void refuseUserJoin2(String roomId, String userId, BooleanCallback callback) {
        getApi().refuseUserJoin(roomId, userId).enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

    public void requestJoinRoom2(String roomId, BooleanCallback callback) {
        getApi().requestJoinRoom(roomId).enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }
}
