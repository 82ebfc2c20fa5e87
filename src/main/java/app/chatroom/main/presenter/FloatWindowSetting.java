/*
 * Holds a process-wide switch for the floating window that defaults to on. isFloatEnabled reports
 * false whenever ChatModeFactory says a game mode is active, whatever the flag says, and otherwise
 * returns the flag.
 */
package app.chatroom.main.presenter;

import app.chatroom.mode.ChatModeFactory;

public class FloatWindowSetting {
    public static FloatWindowSetting instance = new FloatWindowSetting();
    public boolean enabled = true;

    public static FloatWindowSetting getInstance() {
        return instance;
    }

    public boolean isFloatEnabled() {
        // The floating window is never used while a game mode is active
        if (ChatModeFactory.getInstance().isGameMode()) {
            return false;
        } else {
            return this.enabled;
        }
    }

    /**
     * Same as setEnabled(true).
     */
    public void enable() {
        this.enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
