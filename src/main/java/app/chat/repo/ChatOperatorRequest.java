/*
 * Sends chat-room operations for the current room, mostly to a REST service and in two cases over
 * a socket connection, implementing RoomApi. Most methods build a small JSON body with JsonBuilder
 * and post it through the Retrofit API from getApi(), keyed by getRoomId(). Each call is enqueued
 * with a callback that ignores the result, shows a toast, or maps the response for the caller. The
 * room id is the one piece of shared state: getRoomId() fills it lazily from the floating-window
 * room, and sendChatText overwrites it. Caller callbacks usually pass through wrapCallback, so
 * only a soft reference to them is kept while the request is in flight.
 */
package app.chat.repo;

import android.text.TextUtils;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.network.api.ChatOperatorRestfulApi;

import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.service.RoomApi;
import app.chatroom.service.VideoSyncMessages;
import app.chat.json.ChatRoomListParser;
import app.chat.json.UserParser;
import game.bridge.GameManager;
import app.net.ConnectionManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import e.u.session.DefaultSession;
import app.user.repository.BooleanCallback;
import e.u.ui.JsonBuilder;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import java.lang.ref.SoftReference;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ChatOperatorRequest extends BaseRestApi<ChatOperatorRestfulApi> implements RoomApi {

    /**
     * Cached room id used as the key for most requests; the empty default makes the first
     * getRoomId() call look it up from FloatWindowManager.
     */
    public String roomId = "";
    /**
     * Shared handler for fire-and-forget requests: the lambda discards both error and body, so the
     * caller gets no signal of success or failure.
     */
    public JsonObjectCallback<JSONObject> silentCallback = new JsonObjectCallback<>((error, json) -> {
    }, DefaultMapper.getInstance());
    /**
     * Shared handler used by setMuted: a null error shows the success string and any error shows
     * the failure string, both as a long toast on the application context.
     */
    public JsonObjectCallback<JSONObject> toastCallback = new JsonObjectCallback<>((error, json) ->
            ToastUtils.showLong(AppContextHolder.getContext(),
                    error == null ? R.string.operation_successful : R.string.joiner_operation_failed),
            DefaultMapper.getInstance());

    public ChatOperatorRequest() {
        // The owner id is read from GameManager once, when this object is constructed.
        super(GameManager.getInstance().getOwnerId());
    }

    /**
     * 发送图片消息
     */
    @Override
    public void updateRoomSetting(String nickName, String avatar, boolean randomAvatar) {
        // nickName is sent as the image's "thumb" and avatar as its "url", both nested under
        // "msg", e.g. {"msg":{"thumb":..,"url":..}}; randomAvatar is not sent and the result is
        // ignored.
        JsonBuilder.JsonParamsBuilder paramsBody = JsonBuilder.create();
        paramsBody.put("thumb", nickName);
        paramsBody.put("url", avatar);

        JSONObject msgJson = paramsBody.build();
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("msg", msgJson);
        this.getApi().sendImgMsg(getRoomId(), toJsonBody(builder.build())).enqueue(silentCallback);
    }

    /**
     * 发送text文字消息
     */
    @Override
    public void inviteUser(String msg, ChatUser at) {
        JsonBuilder.JsonParamsBuilder paramsBody = JsonBuilder.create();
        paramsBody.put("msg", msg);
        // An "at" object is added only when a mention target is given; with null the body holds
        // just "msg".
        putUserInfo(paramsBody, at);

        this.getApi().sendTextMsg(getRoomId(), toJsonBody(paramsBody.build())).enqueue(silentCallback);
    }

    /**
     * 邀请对方上麦
     */
    @Override
    public void inviteGuestHostMic(String userId, int position) {
        JsonBuilder.JsonParamsBuilder paramsBody = JsonBuilder.create();
        paramsBody.put("user_id", userId);
        paramsBody.put("position", position);
        JSONObject bodyObj = paramsBody.build();
        // position is the seat index sent with the invite; lockSeat2 calls the same endpoint
        // without it.
        this.getApi().inviteGuestHostMic(getRoomId(), toJsonBody(bodyObj)).enqueue(silentCallback);

    }

    /**
     * 拒绝上麦邀请
     */
    @Override
    public void cancelMicMute(String userId) {
        JsonBuilder.JsonParamsBuilder paramsBody = JsonBuilder.create();
        paramsBody.put("user_id", userId);
        // Posts only the user id to the refuse-mic-invite endpoint; nothing is reported back.
        this.getApi().refuseMicHostInvite(getRoomId(), toJsonBody(paramsBody.build())).enqueue(silentCallback);
    }

    /**
     * 邀请用户上麦
     */
    @Override
    public void lockSeat2(String userId) {
        JsonBuilder.JsonParamsBuilder paramsBody = JsonBuilder.create();
        paramsBody.put("user_id", userId);
        // Same endpoint as inviteGuestHostMic, but the body carries no "position".
        this.getApi().inviteGuestHostMic(getRoomId(), toJsonBody(paramsBody.build())).enqueue(silentCallback);
    }

    /**
     * 将某人踢下麦
     */
    @Override
    public void operationMicKick(String userId) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("user_id", userId);
        // Failures are shown here, unlike the silent calls: server code 80002 shows the long
        // in-game notice, any other error shows the short failure toast, and success shows
        // nothing.
        this.getApi().managerKickMic(getRoomId(), toJsonBody(builder.build())).enqueue(new JsonObjectCallback<>((error, json) -> {
            if (error != null) {
                if (error.code != 80002) {
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.block_user_failed);
                }
                else {
                    ToastUtils.showLong(AppContextHolder.getContext(), R.string.kick_not_perform_in_game);
                }
            }
        }, BooleanParser.getInstance()));
    }

    @Override
    public void banUser(String id) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("user_id", id);
        // Sends the user id to the approve-host-mic endpoint; the result is ignored.
        this.getApi().managerApproveHostMicInvite(getRoomId(), toJsonBody(builder.build())).enqueue(silentCallback);
    }

    @Override
    public void unbanUser(String id) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("user_id", id);
        // Counterpart of banUser: same body, sent to the refuse endpoint.
        this.getApi().managerRefuseHostMicInvite(getRoomId(), toJsonBody(builder.build())).enqueue(silentCallback);
    }

    /**
     * 解锁麦位
     */
    @Override
    public void setSeatPosition(int moreSelected, int theme) {
        // Only moreSelected is passed to unlockSeat; theme is unused here, but the tracking
        // subclass reads it.
        this.getApi().unlockSeat(getRoomId(), moreSelected).enqueue(silentCallback);
    }



    @Override
    public void verifyPasscode(String action, String id, Callback<Boolean> callback) {
        // action is passed to removeAdmin and id is not sent; the boolean reaches the callback
        // only if that callback is still softly reachable when the response arrives.
        this.getApi().removeAdmin(getRoomId(), action).enqueue(new JsonObjectCallback<>(wrapCallback(callback),
                BooleanParser.getInstance()));

    }

    @Override
    public void checkPermission(JSONObject executeSql, Callback<Boolean> callback) {
        // The given JSON object is sent as the body unchanged.
        this.getApi().leaveChatRoom(getRoomId(), toJsonBody(executeSql)).enqueue(new JsonObjectCallback<>(wrapCallback(callback),
                BooleanParser.getInstance()));


    }

    @Override
    public void sendRequest(JSONObject jsonObject, Callback<JSONObject> callback) {
        // The caller's callback is passed directly, not through wrapCallback, so no soft reference
        // is involved.
        this.getApi().enterChatRoom(getRoomId(), toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<>(callback,
                DefaultMapper.getInstance()));
    }

    @Override
    public void setRoomMode(int pos, int mode) {
        JsonBuilder.JsonParamsBuilder paramsBody = JsonBuilder.create();
        // pos goes out as "mic_position"; mode is not sent.
        paramsBody.put("mic_position", pos);

        JSONObject bodyObj = paramsBody.build();
        this.getApi().lockSeat(getRoomId(), toJsonBody(bodyObj)).enqueue(silentCallback);
    }

    @Override
    public void kickOut(String id) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("user_id", id);
        // Posts the user id to the refuse-add-friend endpoint for this room.
        this.getApi().refuseAddFriendRequest(getRoomId(), toJsonBody(builder.build())).enqueue(silentCallback);
    }

    @Override
    public void setTheme(int theme) {
        JsonBuilder.JsonParamsBuilder paramsBody = JsonBuilder.create();
        // theme is sent as the seat "position" to applyHostMic; closeRoomGame calls the same
        // endpoint with an empty body.
        paramsBody.put("position", theme);

        JSONObject bodyObj = paramsBody.build();
        this.getApi().applyHostMic(getRoomId(), toJsonBody(bodyObj)).enqueue(silentCallback);
    }

    @Override
    public void reset() {
        // No body is sent; only the room id identifies the request.
        this.getApi().sendLuckyNumber(getRoomId()).enqueue(silentCallback);
    }

    @Override
    public void notifyUser(String userId) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("user_id", userId);
        this.getApi().approveAddFriendRequest(getRoomId(), toJsonBody(builder.build())).enqueue(silentCallback);
    }

    @Override
    public void setNickname(String nickname, String style) {
        JsonBuilder.JsonParamsBuilder paramsBody = JsonBuilder.create();
        // nickname carries the user id and style the method value, e.g. setNickname("42", m) sends
        // {"user_id":"42","method":m}.
        paramsBody.put("user_id", nickname);
        paramsBody.put("method", style);

        JSONObject bodyObj = paramsBody.build();
        this.getApi().manageMicStatus(getRoomId(), toJsonBody(bodyObj)).enqueue(silentCallback);
    }

    @Override
    public void sendGift(String id, String originalPosition) {
        // Goes over the ConnectionManager socket rather than REST, so no response callback is
        // attached.
        ConnectionManager.getInstance().send(VideoSyncMessages.newSyncRequest(getRoomId(), id, originalPosition));
    }

    @Override
    public void queryBalance(String action, Callback<Integer> callback) {
        Callback<Integer> wrapped = wrapCallback(callback);
        Callback<JSONObject> listener = (error, json) -> {
            // The caller gets 0 when BooleanParser reads the response as true, otherwise the
            // "limit" field (0 if absent), or -1 when no JSON arrived; e.g. a body with limit 5
            // that does not parse as true gives 5. The error itself is replaced by null, so
            // callers can only read failure from these numbers.
            int convertedNum = BooleanParser.getInstance().parse(json) ? 0 : json != null ? json.optInt("limit") : -1;
            if (wrapped != null) {
                wrapped.onComplete(null, convertedNum);
            }
        };
        this.getApi().addHost(getRoomId(), action).enqueue(new JsonObjectCallback<>(listener, DefaultMapper.getInstance()));
    }

    @Override
    public void setMuted(String muteAction, boolean muted) {
        retrofit2.Call<ResponseBody> operation = null;
        if (muted) {
            JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
            // muteAction must be a decimal integer string here; anything else throws
            // NumberFormatException before any request is made.
            builder.put("user_id", Integer.parseInt(muteAction));
            builder.put("block_type", "image");
            operation = getApi().disableSendPic(getRoomId(), toJsonBody(builder.build()));
        }
        else {
            // Unmuting passes the raw string to enableSendPic instead of a JSON body.
            operation = getApi().enableSendPic(getRoomId(), muteAction);
        }
        // Both branches assign operation, so it is non-null here; the outcome is shown as a toast.
        operation.enqueue(toastCallback);
    }

    @Override
    public void updateName(String playerId, String name) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        // playerId is sent as the emoji "msg" and name as "name", in one flat body.
        builder.put("msg", playerId);
        builder.put("name", name);
        this.getApi().sendEmojiMsg(getRoomId(), toJsonBody(builder.build())).enqueue(silentCallback);
    }

    public void quickJoinGame(String gameId, Callback<List<ChatRoom>> callback) {
        // gameId is passed through nullIfEmpty before it becomes the request parameter.
        String param = nullIfEmpty(gameId);
        // The response is parsed into a list of ChatRoom by ChatRoomListParser.
        this.getApi().quickJoinGame(param).enqueue(new JsonObjectCallback<>(callback, ChatRoomListParser.getInstance()));

    }

    public void reportShareSuccess(String uid) {
        // Not tied to the room: only the uid is sent, and the result is ignored.
        this.getApi().shareSuccess(uid).enqueue(silentCallback);

    }

    @Override
    public void fetchRoomInfo(String playerId, Callback<JSONObject> callback) {

        // playerId is not sent; the room id alone is posted to applyToBeHost.
        this.getApi().applyToBeHost(getRoomId()).enqueue(new JsonObjectCallback<>(wrapCallback(callback),
                DefaultMapper.getInstance()));

    }

    @Override
    public void sendChatText(String text) {
        // Replaces the cached room id used by later requests; an empty or null value makes the
        // next getRoomId() fall back to the floating-window room.
        this.roomId = text;
    }

    @Override
    public void joinRoom(String id) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("user_id", id);
        // Posts the user id to the approve-host-mic-invite endpoint.
        this.getApi().approveMicHostInvite(getRoomId(), toJsonBody(builder.build())).enqueue(silentCallback);
    }

    public void closeRoomGame2(String gameId, Callback<Boolean> callback) {
        // gameId is the only key; the room id is not used.
        this.getApi().closeRoomGame(gameId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    @Override
    public void checkRoomAccess(String action, Callback<Boolean> callback) {
        this.getApi().removeHost(getRoomId(), action).enqueue(new JsonObjectCallback<>(wrapCallback(callback),
                BooleanParser.getInstance()));
    }

    public void sendWishMessage(String roomId, int id, BooleanCallback callback) {
        // Uses the roomId argument, not the cached field, and passes the callback without wrapping
        // it.
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("wish_id", id);

        JSONObject jsonObject = builder.build();
        this.getApi().sendWishMsg(roomId, toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<>(callback,
                BooleanParser.getInstance()));
    }

    public void openRoomGame2(String gameId, String gameType, Callback<Boolean> callback) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        // The body is {"game_type": gameType}; gameId is passed to the call separately.
        builder.put("game_type", gameType);
        JSONObject toJson = builder.build();
        this.getApi().openRoomGame(gameId, toJsonBody(toJson)).enqueue(new JsonObjectCallback<>(callback,
                BooleanParser.getInstance()));
    }

    @Override
    public void closeRoomGame() {
        this.getApi().applyHostMic(getRoomId(), toJsonBody(new JSONObject())).enqueue(silentCallback);
    }

    public String getRoomId() {
        // Only an empty or null id triggers the lookup, and a found id is cached, so later room
        // changes in FloatWindowManager are not picked up until the field is cleared through
        // sendChatText.
        if (TextUtils.isEmpty(roomId)) {
            ChatRoom obj = FloatWindowManager.getInstance().getRoomObj();
            // With no current room, roomId is left as it was and returned unchanged.
            if (obj != null) {
                roomId = obj.roomId;
            }
        }
        return roomId;
    }

    @Override
    public void loadRoomConfig(Callback<JSONObject> callback) {
        // Calls leaveHost for the room; the raw JSON goes to the softly held callback.
        this.getApi().leaveHost(getRoomId()).enqueue(new JsonObjectCallback<>(wrapCallback(callback),
                DefaultMapper.getInstance()));
    }

    @Override
    public void connect() {
        // Posts only the room id to cancelHostMicInvite, with no body; the result is ignored.
        this.getApi().cancelHostMicInvite(getRoomId()).enqueue(silentCallback);
    }

    @Override
    public void disconnect() {
        // Posts only the room id to leaveHostMic; the result is ignored.
        this.getApi().leaveHostMic(getRoomId()).enqueue(silentCallback);
    }

    @Override
    public void sendBroadcast(JSONObject content) {
        // Tags the message with the current session user's id and sends it over the socket; no
        // reply is awaited.
        ConnectionManager.getInstance().send(
                VideoSyncMessages.parseRequest(getRoomId(), DefaultSession.getInstance().getCurrentUser().id, content));
    }

    @Override
    public void queryCount(String id, String size, Callback<Integer> callback) {
        Callback<Integer> wrapped = wrapCallback(callback);
        Callback<JSONObject> listener = (error, json) -> {
            // Same mapping as queryBalance: 0, the "limit" value, or -1 without JSON. wrapped
            // needs no null check because wrapCallback always returns a lambda; size is not sent.
            int convertedNum = BooleanParser.getInstance().parse(json) ? 0 : json != null ? json.optInt("limit") : -1;
            wrapped.onComplete(null, convertedNum);
        };
        this.getApi().addAdmin(getRoomId(), id).enqueue(new JsonObjectCallback<>(listener, DefaultMapper.getInstance()));
    }

    /**
     * 获取用户在房间的信息
     *
     */
    @Override
    public void fetchUser(String userId, Callback<ChatUser> callback) {
        Callback<JSONObject> listener = (error, json) -> {
            if (callback == null) {
                return;
                
            }
            // A missing response yields empty objects, so the parser still runs and the callback
            // still fires with the error.
            JSONObject userObj = json != null ? json.optJSONObject("user") : new JSONObject();
            JSONObject blockList = json != null ? json.optJSONObject("block_list") : new JSONObject();
            ChatUser user = UserParser.getInstance().parse(userObj);
            // optJSONObject returns null when "block_list" is absent, hence the check; its "image"
            // flag is stored in isOnline.
            if (user != null && blockList != null) {
                user.isOnline = blockList.optBoolean("image");
            }
            callback.onComplete(error, user);
        };
        this.getApi().fetchChatRoomUserInfo(getRoomId(), userId).enqueue(new JsonObjectCallback<>(listener,
                DefaultMapper.getInstance()));
    }

    /**
     * 用软引用包装回调，回调对象被回收后不再通知
     */
    public final <T> Callback<T> wrapCallback(Callback<T> callback) {
        // Only a soft reference is kept, so if nothing else holds the callback the collector may
        // clear it and the result is dropped silently; a null callback is never invoked.
        SoftReference<Callback<T>> callbackSoftReference = new SoftReference<>(callback);
        return (error, t) -> {
            if (callbackSoftReference != null && callbackSoftReference.get() != null) {
                callbackSoftReference.get().onComplete(error, t);
            }
        };
    }

    public final void putUserInfo(JsonBuilder.JsonParamsBuilder paramsBody, ChatUser at) {
        // Nests the mentioned user's id and name under "at"; a null user leaves the body
        // untouched.
        if (at != null) {
            JsonBuilder.JsonParamsBuilder atParamsBuilder = JsonBuilder.create();
            atParamsBuilder.put("id",  at.id);
            atParamsBuilder.put("name",  at.name);

            paramsBody.put("at", atParamsBuilder.build());
        }
    }
}
