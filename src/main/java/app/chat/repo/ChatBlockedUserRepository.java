/*
 * Handles block-list calls for a chat room through ChatBlockedUserInfoApi: blocking and unblocking
 * a user, listing blocked users via BlockListParser, and reading whether images may be sent, which
 * comes back as raw JSON.
 */
package app.chat.repo;

import com.brivotec.network.api.ChatBlockedUserInfoApi;

import game.bridge.GameManager;
import app.chatroom.model.UserNotice;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import app.chat.json.BlockListParser;
import app.user.repository.BooleanCallback;
import e.u.ui.JsonBuilder;

import java.util.List;

import org.json.JSONObject;

public class ChatBlockedUserRepository extends BaseRestApi<ChatBlockedUserInfoApi> {

    public ChatBlockedUserRepository() {
        super(GameManager.getInstance().getOwnerId());
    }

    /**
     * chatRoomOwnerId must be a decimal integer string because it is sent as a number under
     * "user_id". A value like "12a" makes Integer.valueOf throw, and the exception is caught and
     * printed. In that case no request is sent and the listener is never called.
     */
    public void blockUser3(String chatRoomId, String chatRoomOwnerId, String blockAction, BooleanCallback listener) {
        try {
            JsonBuilder.JsonParamsBuilder paramsBuilder = JsonBuilder.create();
            paramsBuilder.put("user_id", Integer.valueOf(chatRoomOwnerId));
            paramsBuilder.put("block_type", blockAction);

            this.getApi().blockUser(chatRoomId, toJsonBody(paramsBuilder.build())).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchBlockedUsers2(String meId, Callback<List<UserNotice>> callback) {
        this.getApi().fetchBlockedUsers(meId).enqueue(new JsonObjectCallback<>(callback, BlockListParser.getInstance()));
    }

    public void fetchUserSendImgEnable2(String roomName, Callback<JSONObject> listener) {
        this.getApi().fetchUserSendImgEnable(roomName).enqueue(new JsonObjectCallback<>(listener, DefaultMapper.getInstance()));
    }

    /**
     * The id is passed on unconverted here, so unlike blockUser3 a non-numeric id does not stop
     * the request.
     */
    public void unblockUser2(String chatRoomId, String chatRoomOwnerId, BooleanCallback callback) {
        this.getApi().unblockUser(chatRoomId, chatRoomOwnerId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }
}
