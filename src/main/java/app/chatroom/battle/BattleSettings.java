/*
 * Persists two room battle preferences, the battle duration and whether to show invites, in a
 * preference store named room_battle_setting, exposed through a single eagerly created instance.
 * Reads fall back to defaults when nothing is stored.
 */
package app.chatroom.battle;

import app.util2.PrefsStore;

public final class BattleSettings {
    public static final BattleSettingsCompanion Companion = new BattleSettingsCompanion();
    /**
     * Created at class load, so the store is opened once per process.
     */
    public static final BattleSettings INSTANCE = new BattleSettings();
    public final PrefsStore prefs;

    public static final BattleSettings getInstance() {
        return INSTANCE;
    }

    public BattleSettings() {
        this.prefs = new PrefsStore("room_battle_setting");
    }

    public static final class BattleSettingsCompanion {
        public BattleSettingsCompanion() {
        }

        public final BattleSettings getInstance() {
            return BattleSettings.getInstance();
        }
    }

    public final int getDuration() {
        // Defaults to 5 when no duration has been saved; RoomPkManager reports this value with
        // each PK request.
        return this.prefs.getInt("room_battle_duration", 5);
    }

    public final void setDuration(int duration) {
        this.prefs.putInt("room_battle_duration", duration);
    }

    public final boolean isShowInvite() {
        // Defaults to true, so invites are shown until turned off.
        return this.prefs.getBoolean("room_battle_show_invite", true);
    }

    public final void setShowInvite(boolean show) {
        this.prefs.putBoolean("room_battle_show_invite", show);
    }
}
