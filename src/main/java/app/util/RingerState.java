package app.util;

import com.cocos.vs.core.utils.PreferencesUtils;

import game.callback.GameSdk;

/** The game platform's sound switch, the "voice" setting that GameDataStore.isVoice reads. */
public final class RingerState {

    public static void setMuted(boolean muted) {
        PreferencesUtils.getPreferences(GameSdk.getContext()).edit().putBoolean("voice", !muted).apply();
    }
}
