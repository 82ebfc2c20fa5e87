/*
 * Reads and changes chat room data through the chat REST API: room lists and search, banners, room
 * details, role quotas, user lists, guard seats, room passwords and system gifts. Each method
 * enqueues one asynchronous call. Simple results go through a shared parser handed to
 * JsonObjectCallback, while the rest unpack the response in a callback here. The three user-list
 * fetches share parseUserList through the static deliverUserList, and fetchMyChatRoom2 also stores
 * the owned room in MyRoomCache. Several methods return without calling their listener when the
 * response body is null.
 */
package app.chat.repo;

import com.brivotec.domain.ChatBanner;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.network.api.ChatRestfulApi;

import app.callback4.Callback;
import app.chat.config2.DebugConfig;
import app.chat.room2.MyRoomCache;
import app.chat.json.BannerParser;
import app.chat.json.ChatRoomListParser;
import app.chat.json.ChatRoomParser;
import app.chat.json.GuarderInfoParser;
import app.chat.json.UserParser;
import app.error2.RequestError;
import app.chatroom.model.MicSeat;
import e.u.ui.JsonBuilder;
import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomService extends BaseRestApi<ChatRestfulApi> {

    /**
     * Room lookups deliver four values at once: the request error, the server's valid_group flag,
     * the parsed room, and its owner parsed from user_info.
     */
    public interface RoomInfoCallback {
        public void onRoomInfo(RequestError error, boolean isValid, ChatRoom chatRoom, ChatUser owner);
    }

    public ChatRoomService() {
        super(GameManager.getInstance().getOwnerId());
    }

    /**
     * One response feeds three optional callbacks, each given the same error: the parsed room
     * page, the enable flag (false when data is null) and the copywriting text ("" when data is
     * null).
     */
    public void fetchChatRoomList(String countryCode, int page, Callback<List<ChatRoom>> listener, Callback<Boolean> enableCallback, Callback<String> copywritingCallback) {
        getApi().fetchChatRoomList(countryCode, page, DebugConfig.getInstance().isDebug()).enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            if (listener != null) {
                listener.onComplete(error, ChatRoomListParser.getInstance().parse(data));
            }
            if (enableCallback != null) {
                enableCallback.onComplete(error, data != null && data.optBoolean("enable"));
            }
            if (copywritingCallback != null) {
                copywritingCallback.onComplete(error, data != null ? data.optString("copywriting") : "");
            }
        }, DefaultMapper.getInstance()));
    }

    /**
     * Host users pass through deliverUserList, which ignores the request error, so the listener
     * sees a null error and an empty list whenever data is null.
     */
    public void fetchHostList(String roomId, Callback<List<ChatUser>> listener) {
        getApi().getHostList(roomId).enqueue(new JsonObjectCallback<JSONObject>(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                deliverUserList(ChatRoomService.this, data, listener);
            }
        }, DefaultMapper.getInstance()));
    }

    public void fetchInnerBanners(String countryCode, Callback<List<ChatBanner>> listener) {
        getApi().fetchInnerBanner(countryCode).enqueue(new JsonObjectCallback<List<ChatBanner>>(listener, BannerParser.getInstance()));
    }

    /**
     * The owned room is read from group_info and cached before parsing; with an error but a
     * non-null body the room is still cached and passed along with the error.
     */
    public void fetchMyChatRoom2(Callback<ChatRoom> listener) {
        getApi().fetchMyChatRoom().enqueue(new JsonObjectCallback<JSONObject>(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                if (listener == null) {
                    return;
                }
                ChatRoom chatRoom = null;
                if (data != null) {
                    JSONObject chatRoomJson = data.optJSONObject("group_info");
                    MyRoomCache.saveOwnedRoom(chatRoomJson);
                    chatRoom = ChatRoomParser.getInstance().parse(chatRoomJson);
                }
                listener.onComplete(error, chatRoom);
            }
        }, DefaultMapper.getInstance()));
    }

    /**
     * Each role becomes a " (has/limit)" string from formatRoleCount; a null body returns without
     * calling the listener.
     */
    public void fetchRoleStates(String groupId, Callback<Map<String, String>> listener) {
        getApi().fetchRoleSates(groupId).enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            if (listener == null || data == null) {
                return;
            }
            Map<String, String> roleLimitMap = new HashMap<>();
            roleLimitMap.put("admin", formatRoleCount("admin", data));
            roleLimitMap.put("host", formatRoleCount("host", data));
            roleLimitMap.put("settled", formatRoleCount("settled", data));
            listener.onComplete(error, roleLimitMap);
        }, DefaultMapper.getInstance()));
    }

    public void fetchRoomGuarders(String roomId, Callback<MicSeat> listener) {
        getApi().fetchRoomGuarder(roomId).enqueue(new JsonObjectCallback<MicSeat>(listener, GuarderInfoParser.getInstance()));
    }

    public void fetchRoomInfo(String roomId, ChatRoomService.RoomInfoCallback listener) {
        getApi().getRoomInfo(roomId).enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            // A null body or listener ends the call with no callback; whenever error is set, valid
            // stays false and both room and owner stay null.
            if (data == null || listener == null) {
                return;
            }
            ChatRoom chatRoom = null;
            ChatUser owner = null;
            boolean valid = false;
            if (error == null && data != null) {
                JSONObject groupInfo = data.optJSONObject("group_info");
                chatRoom = ChatRoomParser.getInstance().parse(groupInfo);
                valid = data.optBoolean("valid_group");

                JSONObject userJson = data.optJSONObject("user_info");
                owner = UserParser.getInstance().parse(userJson);
            }
            listener.onRoomInfo(error, valid, chatRoom, owner);
        }, DefaultMapper.getInstance()));
    }

    public void fetchUserChatRoom(String uid, Callback<ChatRoom> listener) {
        getApi().fetchUsersChatRoom(uid).enqueue(new JsonObjectCallback<JSONObject>(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                // The listener fires only when the body carries group_info, so a failed request
                // with no body, or a body without group_info, produces no callback.
                if (data != null) {
                    JSONObject groupInfo = data.optJSONObject("group_info");
                    if (groupInfo != null && listener != null) {
                        ChatRoom chatRoom = ChatRoomParser.getInstance().parse(groupInfo);
                        listener.onComplete(error, chatRoom);
                    }
                }
            }
        }, DefaultMapper.getInstance()));
    }

    public void fetchAdminList(String groupId, Callback<List<ChatUser>> listener) {
        getApi().getAdminList(groupId).enqueue(new JsonObjectCallback<JSONObject>(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                deliverUserList(ChatRoomService.this, data, listener);
            }
        }, DefaultMapper.getInstance()));
    }

    public void fetchUserList(String groupId, int page, Callback<List<ChatUser>> listener) {
        // Pages start at 1: a page of 0 or -3 is raised to 1 before requesting the "users" list.
        page = Math.max(page, 1);
        getApi().getUserList(groupId, "users", page).enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            parseUserList(data, listener);
        }, DefaultMapper.getInstance()));
    }

    public void fetchAudienceUsers(String groupId, Callback<List<ChatUser>> listener) {
        getApi().getAudienceUserList(groupId).enqueue(new JsonObjectCallback<JSONObject>(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                deliverUserList(ChatRoomService.this, data, listener);
            }
        }, DefaultMapper.getInstance()));
    }


    /**
     * Posts gift_id, gift_count, the system record id and room_id in a JSON body; the response
     * JSON is mapped by DefaultMapper and handed to callback unparsed.
     */
    public void sendSystemFreeGift(long giftId, int giftCount, String giftRecordId, String roomId, Callback<JSONObject> callback) {
        JsonBuilder.JsonParamsBuilder jsonBuilder = JsonBuilder.builder();
        jsonBuilder.put("gift_id", giftId);
        jsonBuilder.put("gift_count", giftCount);
        jsonBuilder.put("gift_by_sys_record_id", giftRecordId);
        jsonBuilder.put("room_id", roomId);
        JSONObject jsonObject = jsonBuilder.build();
        getApi().getSystemFreeGift(toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<JSONObject>(callback, DefaultMapper.getInstance()));
    }

    /**
     * Static bridge that lets the anonymous Callback classes above reach parseUserList on the
     * outer instance.
     */
    public static void deliverUserList(ChatRoomService chatRoomService, JSONObject data, Callback<List<ChatUser>> listener) {
        chatRoomService.parseUserList(data, listener);
    }

    /**
     * Reads the role's nested has and limit as strings; for example {"admin":{"has":2,"limit":5}}
     * gives " (2/5)" with a leading space, and a missing role gives "". Locale.US keeps the output
     * independent of the device locale.
     */
    public final String formatRoleCount(String role, JSONObject data) {
        JSONObject roleJson = data.optJSONObject(role);
        if (roleJson != null) {
            String has = roleJson.optString("has");
            String limit = roleJson.optString("limit");
            //(0/10)
            return String.format(Locale.US, " (%s/%s)", has, limit);
        }
        return "";
    }

    /**
     * Completes with a null error no matter how the request went; when data or its users array is
     * missing, the listener receives the empty ArrayList.
     */
    public final void parseUserList(JSONObject data, Callback<List<ChatUser>> listener) {
        List<ChatUser> users = new ArrayList<>();
        if (data != null && data.optJSONArray("users") != null) {
            JSONArray jsonArray = data.optJSONArray("users");
            users = UserParser.getInstance().parseUsers(jsonArray);
        }

        if (listener != null) {
            listener.onComplete(null, users);
        }
    }

    public void removeRoomPassword(String roomId, Callback<Boolean> callback) {
        getApi().removeRoomPwd(roomId).enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

    public void searchChatRoom2(String keyword, Callback<List<ChatRoom>> listener) {
        getApi().searchChatRoom(keyword).enqueue(new JsonObjectCallback<List<ChatRoom>>(listener, ChatRoomListParser.getInstance()));
    }

    /**
     * The password travels in a JSON body, and the Boolean result comes from BooleanParser.
     */
    public void setRoomPassword(String roomId, String password, Callback<Boolean> callback) {
        JsonBuilder.JsonParamsBuilder jsonBuilder = JsonBuilder.builder();
        jsonBuilder.put("password", password);
        JSONObject jsonObject = jsonBuilder.build();
        getApi().setRoomPwd(roomId, toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

    public void verifyRoomPassword(String roomId, String password, Callback<String> callback) {
        JsonBuilder.JsonParamsBuilder jsonBuilder = JsonBuilder.builder();
        jsonBuilder.put("password", password);
        JSONObject jsonObject = jsonBuilder.build();
        getApi().verifyRoomPwd(roomId, toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<JSONObject>(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                // On success the body's auth_token is passed on; a null body yields "" together
                // with the error.
                if (callback != null) {
                    callback.onComplete(error, data != null ? data.optString("auth_token") : "");
                }
            }
        }, DefaultMapper.getInstance()));
    }
}
