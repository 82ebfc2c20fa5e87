/*
 * Persists chat-related settings and timestamps in a preferences store named "chat_config" through
 * the inherited put/get helpers, reached through a shared instance created on first use. Each
 * getter returns a fixed default when its key was never written. Two expiry checks compare a
 * stored time with the current clock: one uses a fixed two-hour window per key and account, the
 * other an hour count read from DynamicChatConfig.
 */
package app.chat.config2;

import android.content.Context;

import app.chatroom.config.DynamicChatConfig;
import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

public class ChatConfig extends PrefsStore {

    /**
     * Set by getInstance on its first call, using the context from AppContextHolder.
     */
    public static ChatConfig instance;
    private static final String KEY_EXP_UPGRADE_ENABLE = "exp_upgrade_enable";
    private static final String KEY_ROOM_AUDIO_VOLUME = "room_audio_volume";
    private static final String KEY_SHOW_MONEY_GUIDE = "key_show_money_guide";
    private static final String KEY_SHOW_BACK_TO_CHAT = "key_show_back_to_chat";
    private static final String GATHER_MEMBER_TIME = "gather_member_time";
    private static final String GET_COIN_TIPS = "get_coin_tips";

    public static ChatConfig getInstance() {
        if (instance == null) {
            instance = new ChatConfig(AppContextHolder.getContext());
        }
        return instance;
    }

    public ChatConfig(Context context) {
        super(context, "chat_config");
    }

    public void setRoomAudioVolume(int volume) {
        putInt2(KEY_ROOM_AUDIO_VOLUME, volume);
    }

    public int getRoomAudioVolume() {
        // Reads 0 when no volume was ever saved.
        return getInt2(KEY_ROOM_AUDIO_VOLUME, 0);
    }

    public boolean isExpUpgradeEnabled() {
        // Defaults to true, so the feature counts as enabled until it is explicitly turned off.
        return getBoolean2(KEY_EXP_UPGRADE_ENABLE, true);
    }

    public void setExpUpgradeEnabled(boolean enable) {
        putBoolean2(KEY_EXP_UPGRADE_ENABLE, enable);
    }

    public void recordTime(String key, String account) {
        // The key joins key and account with an underscore, e.g. key "gift" and account "42" give
        // "gift_42"; isTimeExpired must be given the same pair to read it back.
        putLong2(key + "_" + account, System.currentTimeMillis());
    }

    public boolean isTimeExpired(String key, String account) {
        long time = getLong2(key + "_" + account, 0);
        // A missing record reads as 0, so a pair that was never recorded counts as expired.
        if (time == 0) {
            return true;
        } else {
            long interval = System.currentTimeMillis() - time;
            // 1000 * 60 * 60 * 2 = 7,200,000 ms, two hours, which fits in int arithmetic before
            // widening to long.
            return interval >= 1000 * 60 * 60 * 2;
        }
    }

    public void putTimestamp(String key, long timestamp) {
        putLong2(key, timestamp);
    }

    public long getTimestamp(String key) {
        return getLong2(key, 0);
    }

    public void setMoneyGuideState(int state) {
        putInt2(KEY_SHOW_MONEY_GUIDE, state);
    }

    public int getMoneyGuideState() {
        return getInt2(KEY_SHOW_MONEY_GUIDE, 0);
    }

    public void setBackToChatShown() {
        // One-way flag: nothing in this class sets it back to false.
        putBoolean2(KEY_SHOW_BACK_TO_CHAT, true);
    }

    public boolean isBackToChatShown() {
        return getBoolean2(KEY_SHOW_BACK_TO_CHAT, false);
    }

    public void recordGatherMemberTime() {
        putLong2(GATHER_MEMBER_TIME, System.currentTimeMillis());
    }

    public boolean isGatherMemberExpired() {
        long time = getLong2(GATHER_MEMBER_TIME, 0);
        if (time == 0) {
            return true;
        } else {
            // configured interval is in hours
            long interval = DynamicChatConfig.getInstance().getGatherMemberInterval() * 3600L * 1000L;
            // For example, an interval of 3 hours gives 10,800,000 ms; an interval of 0 makes any
            // recorded time count as expired at once.
            return (System.currentTimeMillis() - time) >= interval;
        }
    }

    public void setCoinTipsShown() {
        putBoolean2(GET_COIN_TIPS, true);
    }

    public boolean isCoinTipsShown() {
        return getBoolean2(GET_COIN_TIPS, false);
    }
}
