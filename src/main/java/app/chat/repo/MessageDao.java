/*
 * Stores chat messages in a local table through AsyncDao. Each row is keyed by senderId in column
 * id, userId in me_id and timestamp in content_time. Queries run asynchronously, and each wrapper
 * sorts the returned list by Message2's natural ordering before handing it on. updateMessageStatus
 * chains a query and an update through the same key, so a message's key fields must stay unchanged
 * between insert and any later update or delete.
 */
package app.chat.repo;

import app.chat.store.ChatContentDao;
import e.u.d0.message.Message2;
import app.callback4.Callback;
import e.u.ui.CollectionUtils;
import app.dao.async.AsyncDao;
import app.storage.orm.callback.QueryCallback;

import java.util.Collections;
import java.util.List;

public class MessageDao {

    public AsyncDao<Message2> database = AsyncDao.create(ChatContentDao.class);

    /**
     * Rows are matched on all three key columns, so a message whose timestamp differs at all from
     * the stored one is not deleted.
     */
    public void deleteMessage(Message2 contact) {
        this.database.delete("id=? and me_id=? and content_time=?", new String[]{contact.senderId, contact.userId, contact.timestamp + ""});
    }

    public void insertMessage(Message2 contact) {
        this.database.insert(contact);
    }

    /**
     * timeStamp must be the decimal string form of the stored time, the same form updateMessage
     * and deleteMessage produce with timestamp + "".
     */
    public void queryMessages(String id2, String meId, String timeStamp, final QueryCallback<List<Message2>> callback) {
        this.database.query("id=? and me_id=? and content_time=?", new String[]{id2, meId, timeStamp}, new QueryCallback<List<Message2>>() {
            @Override
            public void onResult(List<Message2> list) {

                if (callback != null) {
                    if (list != null) {
                        // Sorting in place relies on Message2's compareTo. A null list is passed
                        // on as null.
                        Collections.sort(list);
                    }

                    callback.onResult(list);
                }
            }
        });
    }

    public void queryMessagesByUser(String id2, String meId, final QueryCallback<List<Message2>> callback) {
        this.database.query("id=? and me_id=?", new String[]{id2, meId}, list -> {

            if (callback != null) {
                if (list != null) {
                    Collections.sort(list);
                }

                callback.onResult(list);
            }
        });
    }

    /**
     * The conversation's messages whose content holds the keywords, sorted like the others.
     */
    public void searchMessages(String id2, String meId, String keywords, final QueryCallback<List<Message2>> callback) {
        // The keywords are wrapped in % for LIKE, so any % or _ inside them also act as wildcards.
        // A null keywords string becomes the literal text "null".
        this.database.query("id=? and me_id=? and content like ?", new String[]{id2, meId, "%" + keywords + "%"}, list -> {
            if (callback != null) {
                if (list != null) {
                    Collections.sort(list);
                }

                callback.onResult(list);
            }
        });
    }

    public void queryMessagesExcludingType(String id2, String meId, String excludingType, final QueryCallback<List<Message2>> callback) {
        // Uses <> so only rows whose content_type differs from excludingType come back. Under
        // SQL's null rules, rows with a null content_type are left out too.
        this.database.query("id=? and me_id=? and content_type<>?", new String[]{id2, meId, excludingType}, list -> {
            if (callback != null) {
                if (list != null) {
                    Collections.sort(list);
                }

                callback.onResult(list);
            }
        });
    }

    public void updateMessage(Message2 contact) {
        this.database.update(contact, "id=? and me_id=? and content_time=?", new String[]{contact.senderId, contact.userId, contact.timestamp + ""});
    }

    /**
     * Looks the stored row up again by the message's key instead of writing msg directly, so the
     * new status lands on the persisted copy. When no row matches, nothing is updated and callback
     * is never called.
     */
    public void updateMessageStatus(Message2 msg, int status, Callback<Message2> callback) {
        if (msg == null) {
            return;
        }

        try {
            queryMessages(msg.senderId, msg.userId, String.valueOf(msg.timestamp), safeFindRes -> {
                if (CollectionUtils.isNotEmpty(safeFindRes)) {
                    // If several rows share the key, only the first one returned is changed.
                    Message2 message = safeFindRes.get(0);
                    message.status = status;
                    updateMessage(message);

                    if (callback != null) {
                        callback.onComplete(null, message);
                    }
                }
            });

        } catch (Exception e) {
            // This catch covers only errors thrown while starting the query, not those raised
            // inside the asynchronous result handler.
            e.printStackTrace();
        }
    }
}
