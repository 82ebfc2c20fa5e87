/*
 * A selectable option with a type and title that exposes its checked flag through the settings
 * interface's mute accessors.
 */
package app.chatroom.model;

import chat.settings.ChatSettings;

public class OptionItem implements ChatSettings {
    public int type;
    public String title = "";
    public boolean checked;

    public OptionItem() {
    }

    public OptionItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Mute state and checked are the same field.
     */
    @Override
    public boolean isMuted() {
        return checked;
    }

    @Override
    public void setMuted(boolean isMuted) {
        this.checked = isMuted;
    }

    /**
     * Maps 2, 3 and 4 to "time", "individual" and "team"; every other value, including 0, returns
     * "free".
     */
    public static String typeLabel(int type) {
        switch (type) {
            case 2:
                return "time";
            case 3:
                return "individual";
            case 4:
                return "team";
        }
        return "free";
    }
}
