/*
 * Pairs a fixed timestamp with an active flag and formats it as a short duration on each call.
 */
package app.chatroom.model;

import app.chat.json.TimeFormatter;

public class TimeLabel {
    public final long timestamp;
    public boolean active;

    public TimeLabel(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFormattedTime() {
        return TimeFormatter.formatShortDuration(timestamp);
    }
}
