/*
 * Keeps one-time "seen" flags for chat room guides in a preference store named
 * chat_room_guide_config, reached through one shared instance. Each shouldShow method reads its
 * key with a default of true, so a guide counts as unseen until the matching dismiss method writes
 * false to that same key.
 */
package app.chat.gift.guide;

import app.util2.PrefsStore;

public class GuideConfig {
    /**
     * Backing store; every key here holds a boolean that stays true, or absent, while its guide
     * may still appear.
     */
    public PrefsStore prefs;

    public GuideConfig() {
        prefs = new PrefsStore("chat_room_guide_config");
    }

    public void dismissFreeGiftGuide() {
        prefs.putBoolean("free_gift_bag_guide", false);
    }

    public void dismissMiniRoomGuide() {
        prefs.putBoolean("mini_room_guide_able", false);
    }

    public void dismissRewardGiftGuide() {
        prefs.putBoolean("reward_gift_guide", false);
    }

    public void dismissSeatGuide() {
        prefs.putBoolean("seat_guide_able", false);
    }

    public void dismissInnerPkTimerGuide(){
        prefs.putBoolean("key_inner_pk_time_counter_guide", false);
    }

    public boolean shouldShowFreeGiftGuide() {
        return prefs.getBoolean("free_gift_bag_guide", true);
    }

    public boolean shouldShowGiftGuide() {
        return prefs.getBoolean("gift_guide_able", true);
    }

    public boolean shouldShowInnerPkTimerGuide(){
        return prefs.getBoolean("key_inner_pk_time_counter_guide", true);
    }

    public boolean shouldShowMiniRoomGuide() {
        return prefs.getBoolean("mini_room_guide_able", true);
    }

    public boolean shouldShowRewardGiftGuide() {
        return prefs.getBoolean("reward_gift_guide", true);
    }

    public boolean shouldShowSeatGuide() {
        return prefs.getBoolean("seat_guide_able", true);
    }

    public static GuideConfig getInstance() {
        return GuideConfig.Holder.getInstance();
    }

    /**
     * The instance is built once, when this nested class is first initialized by the first
     * getInstance call.
     */
    public static class Holder {
        public static final GuideConfig instance = new GuideConfig();

        public static GuideConfig getInstance() {
            return instance;
        }
    }
}
