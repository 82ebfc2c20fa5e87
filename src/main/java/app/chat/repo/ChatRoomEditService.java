/*
 * Sends room create and edit requests to the chat REST API. createChatRoom2 and updateChatRoom
 * build a JSON body from ChatRoom fields plus the DebugConfig debug flag and enqueue the call
 * asynchronously. On the response, the returned room JSON is stored through MyRoomCache, parsed
 * with ChatRoomParser and handed to the optional callback. In each of these paths the cache write
 * happens before the callback runs.
 */
package app.chat.repo;

import android.text.TextUtils;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomClazz;
import com.brivotec.network.api.ChatRestfulApi;

import app.callback4.Callback;
import app.chat.json.ChatRoomClazzListParser;
import app.chat.json.ChatRoomParser;
import app.chat.config2.DebugConfig;
import app.chat.room2.MyRoomCache;
import app.error2.RequestError;
import e.u.ui.JsonBuilder;
import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.DefaultMapper;

import java.util.List;

import org.json.JSONObject;

public class ChatRoomEditService extends BaseRestApi<ChatRestfulApi> {

    public ChatRoomEditService() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void createChatRoom2(ChatRoom room, Callback<ChatRoom> callback) {
        JsonBuilder.JsonParamsBuilder jsonBuilder = JsonBuilder.builder();
        jsonBuilder.put("url", room.name);
        jsonBuilder.put("name", room.coverUrl);
        jsonBuilder.put("type", room.type);
        jsonBuilder.put("room_class", room.onlineCount);
        jsonBuilder.put("user_id", room.ownerId);
        jsonBuilder.put("description", room.pinnedTag);
        jsonBuilder.put("host_label", room.getAnnouncement());
        jsonBuilder.put("debug_group", DebugConfig.getInstance().isDebug());
        JSONObject jsonObject = jsonBuilder.build();

        // The cache save and the parse run even when error is set; the callback then receives the
        // error together with whatever ChatRoomParser returned for the response data.
        getApi().createChatRoom(toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            MyRoomCache.saveOwnedRoom(data);
            ChatRoom chatRoom = ChatRoomParser.getInstance().parse(data);
            if (callback != null) {
                callback.onComplete(error, chatRoom);
            }
        }, DefaultMapper.getInstance()));
    }

    /**
     * The level list arrives as a JSON array, so JsonArrayCallback with ChatRoomClazzListParser
     * maps it straight to the caller's callback without any unpacking here.
     */
    public void fetchRoomLevels(Callback<List<ChatRoomClazz>> callback) {
        getApi().fetchRoomLevels().enqueue(new JsonArrayCallback<List<ChatRoomClazz>>(callback, ChatRoomClazzListParser.getInstance()));
    }

    /**
     * Sends a request to the same createChatRoom endpoint with type fixed to "game"; game_type is
     * added only when type is non-empty, so null or "" leaves it out of the body.
     */
    public void fetchRoomLevels2(String type, Callback<ChatRoom> callback) {
        JsonBuilder.JsonParamsBuilder jsonBuilder = new JsonBuilder.JsonParamsBuilder();
        jsonBuilder.put("type", "game");
        if (!TextUtils.isEmpty(type)) {
            jsonBuilder.put("game_type", type);
        }

        JSONObject jsonObject = jsonBuilder.build();
        getApi().createChatRoom(toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            MyRoomCache.saveOwnedRoom(data);
            ChatRoom chatRoom = ChatRoomParser.getInstance().parse(data);
            if (callback != null) {
                callback.onComplete(error, chatRoom);
            }
        }, DefaultMapper.getInstance()));
    }

    public void updateChatRoom(ChatRoom room, Callback<ChatRoom> callback) {
        JsonBuilder.JsonParamsBuilder jsonBuilder = JsonBuilder.builder();

        jsonBuilder.put("url", room.name);
        jsonBuilder.put("name", room.coverUrl);
        jsonBuilder.put("room_class", room.onlineCount);
        jsonBuilder.put("description", room.pinnedTag);
        jsonBuilder.put("host_label", room.getAnnouncement());
        // cancel_lucky_number carries the negation of isTop, so a room with isTop true sends
        // false.
        jsonBuilder.put("cancel_lucky_number", !room.isTop);
        jsonBuilder.put("enable_auto_mic", room.isHot);
        jsonBuilder.put("debug_group", DebugConfig.getInstance().isDebug());
        JSONObject jsonObject = jsonBuilder.build();
        getApi().updateChatRoomInfo(room.roomId, toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<JSONObject>(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                if (callback == null) {
                    return;
                }
                // An error returns before any cache write, so a failed update leaves MyRoomCache
                // unchanged.
                ChatRoom result = null;
                if (error != null) {
                    callback.onComplete(error, result);
                    return;
                }

                // The updated room sits under group_info; a success with null data reaches the
                // callback as a null room with a null error.
                if (data != null) {
                    JSONObject groupJson = data.optJSONObject("group_info");
                    //更新缓存中的房间信息
                    MyRoomCache.saveOwnedRoom(groupJson);
                    result = ChatRoomParser.getInstance().parse(groupJson);
                }
                callback.onComplete(error, result);
            }
        }, DefaultMapper.getInstance()));
    }
}
