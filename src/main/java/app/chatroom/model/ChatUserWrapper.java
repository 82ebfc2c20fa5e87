/*
 * Wraps a chat user with list-display flags and a position, and matches or compares wrappers by
 * the wrapped user.
 */
package app.chatroom.model;

import android.text.TextUtils;

import com.brivotec.domain.ChatUser;

import java.util.Objects;

public class ChatUserWrapper {
    public boolean selected;
    public boolean visible;
    public boolean loading;
    public ChatUser user;
    public int position;

    public ChatUserWrapper(ChatUser user) {
        this.user = user;
    }

    /**
     * False when either side lacks a user id; otherwise defers to the user's own id comparison.
     */
    public boolean containsUser(ChatUser chatUser) {
        if (this.isEmpty() || chatUser == null || TextUtils.isEmpty(chatUser.id)) {
            return false;
        }

        return this.user.isSameId(chatUser.id);
    }

    public boolean isEmpty() {
        if (user == null) {
            return true;
        }

        return TextUtils.isEmpty(user.id);
    }

    /**
     * Two wrappers with null users are never equal, though both hash the same; the flags and
     * position play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ChatUserWrapper.class != o.getClass()) {
            return false;
        }
        ChatUserWrapper that = (ChatUserWrapper) o;
        return user != null && user.equals(that.user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(user);
    }
}
