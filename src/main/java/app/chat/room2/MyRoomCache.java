/*
 * Persists the joined and owned chat rooms as JSON strings in the private my_room preferences file
 * and parses them back into ChatRoom objects. The owned room is also held in memory: saveRoom
 * refreshes that copy, getOwnedRoom reads preferences only while it is null, and setRoomFlag edits
 * only that copy. The joined room is parsed again from preferences on every read.
 */
package app.chat.room2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.chat.json.ChatRoomParser;

import com.brivotec.domain.ChatRoom;

import app.core.ui.context.AppContextHolder;

import org.json.JSONObject;

public class MyRoomCache {
    public ChatRoom room;

    public static MyRoomCache instance = new MyRoomCache();

    public static MyRoomCache getInstance() {
        return instance;
    }

    /**
     * Returns null when the key is missing, when it holds an empty string, or when parsing throws,
     * since every exception is swallowed.
     */
    public static ChatRoom loadRoom(String key) {
        ChatRoom room;
        try {
            String jsonString = getPreferences().getString(key, "");
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                room = ChatRoomParser.getInstance().parse(jsonObject);
                return room;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static SharedPreferences getPreferences() {
        return AppContextHolder.getInstance().getSharedPreferences("my_room", Context.MODE_PRIVATE);
    }

    public static void saveJoinedRoom(JSONObject room) {
        getInstance().saveRoom(room, "joined_room");
    }

    public static void saveOwnedRoom(JSONObject room) {
        getInstance().saveRoom(room, "owned_room");
    }

    public ChatRoom getJoinedRoom() {
        return loadRoom("joined_room");
    }

    public ChatRoom getOwnedRoom() {
        if (this.room == null) {
            this.room = loadRoom("owned_room");
        }
        return this.room;
    }

    /**
     * Only the owned_room tag also replaces the in-memory room. The tag doubles as the preferences
     * key that loadRoom reads.
     */
    public final void saveRoom(JSONObject roomJson, String roomTag) {
        if (null != roomJson && !TextUtils.isEmpty(roomJson.toString())) {
            if ("owned_room".equals(roomTag)) {
                this.room = ChatRoomParser.getInstance().parse(roomJson);
            }
            getPreferences().edit().putString(roomTag, roomJson.toString()).apply();
        }
    }

    /**
     * Changes only the in-memory owned room and leaves the stored JSON as it was. After a restart,
     * getOwnedRoom therefore reloads the previously saved flag.
     */
    public void setRoomFlag(boolean flag) {
        if (null != this.room) {
            this.room.isEnabled = flag;
        }
    }
}
