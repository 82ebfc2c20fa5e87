/*
 * Keeps chat room users for the whole process, reached through the static instance: a room user
 * list, a seat user list, an online user list and a map from user id to user. The list setters
 * clear and refill the same list objects, so references returned by the getters stay valid and see
 * later updates. The id map only grows through putUser and addUsers until clearAll empties all
 * four collections.
 */
package app.chatroom.main.presenter;

import android.text.TextUtils;

import com.brivotec.domain.ChatUser;

import e.u.ui.CollectionUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatUserCache {
    public static ChatUserCache instance = new ChatUserCache();
    public List<ChatUser> roomUsers = new LinkedList<>();
    public List<ChatUser> seatUsers = new LinkedList<>();
    public List<ChatUser> onlineUsers = new LinkedList<>();
    public Map<String, ChatUser> usersById = new HashMap<>();

    public static ChatUserCache getInstance() {
        return instance;
    }

    public void clearAll() {
        this.roomUsers.clear();
        this.seatUsers.clear();
        this.onlineUsers.clear();
        this.usersById.clear();
    }

    public List<ChatUser> getRoomUsers() {
        return this.roomUsers;
    }

    /**
     * Returns null for any id that was never put or that was removed by clearAll.
     */
    public ChatUser getUserById(String userId) {
        return this.usersById.get(userId);
    }

    public List<ChatUser> getSeatUsers() {
        return this.seatUsers;
    }

    /**
     * Null users and empty ids are skipped; a second user with the same id replaces the first.
     */
    public void putUser(String userId, ChatUser obj) {
        if (obj != null) {
            if (!TextUtils.isEmpty(userId)) {
                this.usersById.put(userId, obj);
            }
        }
    }

    /**
     * Fills only the id map, never the lists, and skips null entries and users without an id.
     */
    public void addUsers(List<ChatUser> chatUsers) {
        if (CollectionUtils.isNotEmpty(chatUsers)) {
            for (ChatUser user : chatUsers) {
                if (user != null && !TextUtils.isEmpty(user.id)) {
                    this.putUser(user.id, user);
                }
            }

        }
    }

    /**
     * Copies the given users into the existing list; a null argument makes addAll throw.
     */
    public void setRoomUsers(List<ChatUser> users) {
        this.roomUsers.clear();
        this.roomUsers.addAll(users);
    }

    public void setSeatUsers(List<ChatUser> seatUsers) {
        this.seatUsers.clear();
        this.seatUsers.addAll(seatUsers);
    }
}
