/*
 * Base message model shared by the text, image and audio subclasses, carrying sender, owning user,
 * type, content, flags and timestamp. Ordering uses only the timestamp, while equality and hashing
 * use sender, user, type and content and ignore it. setSenderId stamps an outgoing message. The
 * empty writeToValues and readFromCursor hooks are overridden by subclasses that persist extra
 * columns.
 */
package e.u.d0.message;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import e.u.session.DefaultSession;

public class Message2 implements Comparable<Message2> {
    public int flags;
    public int status;
    public String userId = "";
    public String senderId = "";
    public String senderName;
    public String extraInfo;
    public String content;
    public final String type;

    public long timestamp;
    public boolean read;

    public Message2(String type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Three-way compare without subtraction, so large gaps cannot overflow an int: compare(5, 9)
     * gives -1 and compare(9, 9) gives 0.
     */
    public static int compare(long left, long right) {
        return left < right ? -1 : (left == right ? 0 : 1);
    }

    @Override
    public int compareTo(@NonNull Message2 object) {
        return compare(this.timestamp, object.timestamp);
    }

    public String getSummary() {
        return this.content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Message2 message = (Message2) o;
            // Each field pair counts as equal when both are null or both hold equal strings; the
            // getClass test means a subclass instance never equals a base instance.
            if (this.senderId != null) {
                if (!this.senderId.equals(message.senderId)) {
                    return false;
                }
            } else if (message.senderId != null) {
                return false;
            }

            if (this.userId != null) {
                if (!this.userId.equals(message.userId)) {
                    return false;
                }
            } else if (message.userId != null) {
                return false;
            }

            if (this.type != null) {
                if (!this.type.equals(message.type)) {
                    return false;
                }
            } else if (message.type != null) {
                return false;
            }

            return this.content != null ? this.content.equals(message.content) : message.content == null;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.senderId != null ? this.senderId.hashCode() : 0;
        result = 31 * result + (this.userId != null ? this.userId.hashCode() : 0);
        result = 31 * result + (this.type != null ? this.type.hashCode() : 0);
        result = 31 * result + (this.content != null ? this.content.hashCode() : 0);
        return result;
    }

    public void writeToValues(ContentValues values) {
    }

    public void readFromCursor(Cursor c) {
    }

    /**
     * Sets flags to 257, records the session's current user as userId and the current time as
     * timestamp, then returns this cast to whatever type the caller expects; a wrong target type
     * fails with ClassCastException at the call site.
     */
    public <T extends Message2> T setSenderId(String senderId) {
        this.flags = 257;
        this.userId = DefaultSession.getInstance().getCurrentUser().id;
        this.timestamp = System.currentTimeMillis();
        this.senderId = senderId;
        return (T) this;
    }
}
