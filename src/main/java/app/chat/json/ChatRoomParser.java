/*
 * Maps a chat-room JSON object onto a ChatRoom. Owner details come from a nested owner_info
 * object, and battle and game data are handed to RoomBattleInfoParser and ChatRoomGameParser.
 * ChatRoomListParser and RoomBattleParser reuse this singleton for every room they read. Parsing
 * is best-effort: a null input gives a blank room, and an exception partway through leaves the
 * fields set so far in place.
 */
package app.chat.json;

import com.brivotec.domain.ChatRoom;

import e.u.ui.NumberFormatUtils;

import net.parser.JsonParser;

import org.json.JSONObject;

public class ChatRoomParser implements JsonParser<ChatRoom, JSONObject> {
    public static final ChatRoomParser instance = new ChatRoomParser();

    public static ChatRoomParser getInstance() {
        return instance;
    }

    @Override
    public ChatRoom parse(JSONObject jSONObject) {
        ChatRoom chatRoom = new ChatRoom();
        // Returning a blank room instead of null lets callers such as RoomBattleParser read roomId
        // without a null check.
        if (jSONObject == null) {
            return chatRoom;
        }
        // If any step throws, the stack trace is printed and the partly filled room is still
        // returned; fields after the failing step keep their defaults.
        try {
            chatRoom.roomId = jSONObject.optString("id");
            chatRoom.name = jSONObject.optString("url");
            chatRoom.displayId = jSONObject.optString("display_id");
            chatRoom.pinnedTag = jSONObject.optString("description");
            chatRoom.coverUrl = jSONObject.optString("name");
            // The hot value is read as a string and passed through
            // NumberFormatUtils.formatNumberString before it is stored.
            chatRoom.tag = NumberFormatUtils.formatNumberString(jSONObject.optString("hot"));
            chatRoom.ownerId = jSONObject.optString("user_id");
            chatRoom.shareUrl = jSONObject.optString("share_url");
            chatRoom.password = jSONObject.optString("chatroom_url");
            chatRoom.background = jSONObject.optString("a_chatroom_url");
            chatRoom.locked = jSONObject.optBoolean("live");
            chatRoom.type = jSONObject.optString("type");
            chatRoom.muted = jSONObject.optBoolean("upgradable");
            chatRoom.onlineCount = jSONObject.optInt("class");
            JSONObject optJSONObject = jSONObject.optJSONObject("owner_info");
            // Without owner_info, the owner name, avatar and recommended flag stay at their
            // defaults.
            if (optJSONObject != null) {
                chatRoom.ownerName = optJSONObject.optString("name");
                chatRoom.ownerAvatar = optJSONObject.optString("avatar");
                chatRoom.recommended = optJSONObject.optBoolean("followed");
            }
            chatRoom.status = jSONObject.optInt("label");
            chatRoom.isTop = jSONObject.optBoolean("enable_lucky_number");
            chatRoom.isHot = jSONObject.optBoolean("enable_auto_mic");
            chatRoom.isRecording = jSONObject.optBoolean("gift_counter_v2");
            chatRoom.level = jSONObject.optInt("exp_level");
            chatRoom.extra = jSONObject.optString("country");
            chatRoom.setAnnouncement(jSONObject.optString("host_label"));
            chatRoom.themeUrl = jSONObject.optString("background_svga");
            chatRoom.topic = jSONObject.optString("background_png");
            chatRoom.isBlocked = jSONObject.optBoolean("has_password");
            chatRoom.isAutoMatch = jSONObject.optBoolean("pwd_term_valid");
            chatRoom.createdSeconds = jSONObject.optLong("pwd_term_remaining");
            chatRoom.isPlaying = jSONObject.optBoolean("is_pking");
            chatRoom.isEnabled = jSONObject.optBoolean("has_activity");
            chatRoom.isMicOn = jSONObject.optBoolean("roulette_available");
            chatRoom.isCameraOn = jSONObject.optBoolean("roulette_activated");
            chatRoom.maxSeats = jSONObject.optInt("roulette_fee");
            chatRoom.minLevel = jSONObject.optInt("roulette_user_limit");
            // RoomBattleInfoParser gets the whole room object, because the pk keys it reads sit at
            // the top level here rather than in a nested object.
            chatRoom.setBattleInfo(RoomBattleInfoParser.instance.parse(jSONObject));
            JSONObject optJSONObject2 = jSONObject.optJSONObject("game");
            // An empty game object is treated like a missing one, so gameInfo is set only when the
            // object has at least one key.
            if (optJSONObject2 != null && optJSONObject2.length() > 0) {
                chatRoom.gameInfo = ChatRoomGameParser.getInstance().parse(optJSONObject2);
            }
            chatRoom.titleTag = jSONObject.optString("family_tag");
            chatRoom.subtitle = jSONObject.optString("family_id");
            chatRoom.streamProvider = jSONObject.optString("voice_sdk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatRoom;
    }
}
