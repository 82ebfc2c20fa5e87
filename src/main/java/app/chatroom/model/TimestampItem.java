/*
 * A settings entry labeled by a formatted timestamp whose checked flag doubles as the mute state.
 */
package app.chatroom.model;

import app.chat.json.TimeFormatter;
import chat.settings.ChatSettings;

public class TimestampItem implements ChatSettings {
    public String title = "";
    public boolean checked;
    public final long timestamp;

    /**
     * The title is formatted once here; reassigning title later leaves timestamp unchanged, and
     * vice versa.
     */
    public TimestampItem(long timestamp) {
        this.timestamp = timestamp;
        this.title = TimeFormatter.formatShortDuration(timestamp);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isMuted() {
        return checked;
    }

    @Override
    public void setMuted(boolean isMuted) {
        this.checked = isMuted;
    }
}
