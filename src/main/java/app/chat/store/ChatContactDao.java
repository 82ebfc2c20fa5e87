/*
 * Maps ChatContact records to and from rows of the chat_contact table for BaseDao. Each record
 * pairs a friend User with the current user and adds the last-message details.
 */
package app.chat.store;

import android.content.ContentValues;
import android.database.Cursor;

import app.dao.BaseDao;

import com.brivotec.domain.ChatContact;
import com.brivotec.user.domain.User;

public class ChatContactDao extends BaseDao<ChatContact> {

    public ChatContactDao() {
        super("chat_contact");
    }

    @Override
    public void fillValues(ContentValues values, ChatContact item) {
        values.put("friend_id", item.friend.id);
        values.put("friend_avatar", item.friend.email);
        values.put("friend_name", item.friend.nickname);
        values.put("me_id", item.user.id);
        values.put("me_avatar", item.user.email);
        values.put("me_name", item.user.nickname);
        values.put("content", item.remark);
        values.put("content_type", item.type);
        values.put("chat_time", item.timestamp);
        values.put("unread_msg_count", item.unreadCount);
        values.put("user_badges", item.friend.getBadgesJson());
        values.put("flag", item.lastMessage);
    }

    /**
     * Columns are read by position, not by name, so the cursor must return them in the order
     * fillValues writes them: friend_id, friend_avatar, friend_name, me_id, me_avatar, me_name,
     * content, content_type, chat_time, unread_msg_count, user_badges, flag. Adding or reordering
     * a column means updating both methods together.
     */
    @Override
    public ChatContact fromCursor(Cursor cursor) {
        ChatContact contact = new ChatContact();
        User me = new User();
        User friend = new User();
        int index = 0;
        friend.id = cursor.getString(index++);
        friend.email = cursor.getString(index++);
        friend.nickname = cursor.getString(index++);
        me.id = cursor.getString(index++);
        me.email = cursor.getString(index++);
        me.nickname = cursor.getString(index++);
        contact.remark = cursor.getString(index++);
        contact.type = cursor.getInt(index++);
        contact.timestamp = cursor.getLong(index++);
        contact.unreadCount = cursor.getInt(index++);
        contact.friend = friend;
        contact.user = me;
        // Badges come back as the raw JSON string produced by getBadgesJson, and no parsing
        // happens here.
        friend.badgesJson = cursor.getString(index++);
        contact.lastMessage = cursor.getString(index++);
        return contact;
    }
}
