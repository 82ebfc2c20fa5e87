/*
 * Stores chat messages in the chat_content table. It writes the common fields itself and lets each
 * Message2 write and read its own extra columns.
 */
package app.chat.store;

import android.content.ContentValues;
import android.database.Cursor;

import app.dao.BaseDao;

import e.u.d0.message.Message2;
import e.u.d0.message.factory.MessageFactoryRegistry;

public class ChatContentDao extends BaseDao<Message2> {

    public ChatContentDao() {
        super("chat_content");
    }

    @Override
    public void fillValues(ContentValues values, Message2 item) {
        values.put("id", item.senderId);
        values.put("content", item.content);
        values.put("content_type", item.type);
        values.put("content_time", item.timestamp);
        values.put("source", item.flags);
        values.put("message_status", item.status);
        values.put("me_id", item.userId);
        values.put("is_show_time", item.read ? 1 : 0);
        item.writeToValues(values);
    }

    @Override
    public Message2 fromCursor(Cursor cursor) {
        // Columns are read by position in the order id, me_id, content, content_type,
        // content_time, source, message_status, is_show_time, which differs from the put order in
        // fillValues. The factory first builds the concrete message from type and content, and the
        // remaining fields are then set on it.
        String content = cursor.getString(2);
        String type = cursor.getString(3);
        Message2 item = MessageFactoryRegistry.getInstance().create(type, content);
        item.senderId = cursor.getString(0);
        item.userId = cursor.getString(1);
        item.timestamp = cursor.getLong(4);
        item.flags = cursor.getInt(5);
        item.status = cursor.getInt(6);
        item.read = cursor.getInt(7) == 1;
        item.readFromCursor(cursor);
        return item;
    }
}
