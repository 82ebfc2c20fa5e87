/*
 * Audio message that adds a duration to the base fields and copies it to and from database rows.
 */
package e.u.d0.message;

import android.content.ContentValues;
import android.database.Cursor;

public class AudioMessage extends Message2 {
    public long duration;

    public AudioMessage(String content) {
        super("audio", content);
    }

    public AudioMessage(String content, long duration) {
        super("audio", content);
        this.duration = duration;
    }


    /**
     * Builds an outgoing audio message; setSenderId fills in sender, current user and timestamp,
     * and its generic return is inferred as AudioMessage.
     */
    public static AudioMessage create(String content, long duration, String currentUserId) {
        Message2 message = new AudioMessage(content, duration);
        return message.setSenderId(currentUserId);
    }


    @Override
    public String getSummary() {
        return "[Audio]";
    }

    @Override
    public void readFromCursor(Cursor c) {
        super.readFromCursor(c);
        // Duration is read by position, so the row's projection must place the duration column at
        // index 8.
        this.duration = c.getLong(8);
    }

    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("duration", Long.valueOf(this.duration));
    }


}
