/*
 * Keeps chat-room settings in a preference store named "dynamic-chat-config" and hands them to the
 * app through typed getters with fallback defaults. onConfigChanged copies each remote-config
 * value into that store, mostly through the setters and apply methods here. Every getter therefore
 * reads the last value written, not the remote source. Three values are also cached in fields: the
 * gift-count list, the greetings object and the payment-record tips. Their setters refresh those
 * caches as they write. Several keys are per language: they are written with a prefix from remote
 * JSON keys and read back with the current UI language as the prefix.
 */
package app.chatroom.config;

import android.text.TextUtils;

import com.brivotec.domain.RoomLabel;

import app.chat.json.RoomLabelListParser;
import app.chatroom.prizebox.PrizeBoxConfig;
import app.language2.LanguagePrefs;
import app.remoteconfig.RemoteConfig;
import app.userconfig.LanguageManager;
import app.util2.PrefsStore;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import e.u.ui.JsonBuilder;

import app.core.ui.context.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicChatConfig extends PrefsStore implements RemoteConfig.ConfigListener {

    /**
     * Fallback gift counts 1, 7, 17, 77 and 777, filled by the static block. They are copied into
     * giftNumList whenever no stored list yields any number.
     */
    public static final List<Integer> defaultGiftNums = new ArrayList<>();
    public static volatile DynamicChatConfig instance;
    /**
     * Cache of the parsed gift counts. getGiftNumList hands out this same list object, so a caller
     * that changes it also changes the cache.
     */
    public List<Integer> giftNumList = new ArrayList<>();
    /**
     * Parsed greetings, a JSON object mapping a language to an array of texts. It stays null until
     * a parse succeeds.
     */
    public JSONObject greetings;
    /**
     * Parsed payment-record tips, mapping a language to one text. It stays null until a parse
     * succeeds.
     */
    public JSONObject paymentTips;

    public DynamicChatConfig() {
        super(AppContextHolder.getContext(), "dynamic-chat-config");
    }

    /**
     * Creates the single shared instance on first use. Both null checks run inside the same class
     * lock, so at most one instance is ever built.
     */
    public static DynamicChatConfig getInstance() {
        synchronized (DynamicChatConfig.class) {
            if (instance == null) {
                synchronized (DynamicChatConfig.class) {
                    if (instance == null) {
                        instance = new DynamicChatConfig();
                    }
                }
            }
        }
        return instance;
    }

    public String getSystemNotice() {
        // The key is the UI language plus "_system_notice", matching what putSystemNotice writes
        // for each key of the remote JSON. A language with no entry gives "".
        return getString2(LanguagePrefs.getInstance().getUiLanguage() + "_system_notice", "");
    }

    public String getVipIntroduction(String type) {
        // The value is stored as a JSON object keyed by type. A missing key gives "" through
        // optString, and a null parse result also gives "".
        JSONObject jsonObject = JsonBuilder.toJsonObject(getString2("vip_introduction_url", "{}"));
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.optString(type);
    }

    public boolean isAllMembersCanPlayMusic() {
        // Falls back to false when the key has never been written.
        return getBoolean2("all_members_can_play_music", getBoolean2("all_members_can_play_music", false));
    }

    public boolean isBcInRoomOnly() {
        return getBoolean2("bc_in_room_only", false);
    }

    public boolean isImmediatelyShowWheel() {
        return getBoolean2("is_immediately_show_wheel", true);
    }

    public boolean isBackToMinimize() {
        return getBoolean2("back_to_minimize", true);
    }

    public boolean isRoomBattleEnabled() {
        return getBoolean2("room_battle_enable", true);
    }

    public boolean isOnlineCountShown() {
        return getBoolean2("online_count", true);
    }

    public int getRoomBattleMinLevel() {
        return getInt2("room_battle_min_level_of_room", 5);
    }

    public void applyShowChatFlags(String type) {
        // Empty input leaves every flag untouched.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        try {
            // Each key k of the object is stored as the boolean at "k_show_chat", and values
            // optBoolean can't read as booleans are stored as false. Malformed JSON throws before
            // anything is written.
            JSONObject jsonObject = new JSONObject(type);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                putShowChat(key, jsonObject.optBoolean(key));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void applyDisplayGiftRecharge(String currencies) {
        try {
            // There is no emptiness check here, so an empty string fails to parse and is only
            // logged. Each key is joined to "display_gift_recharge" with no separator: key "abc"
            // becomes "abcdisplay_gift_recharge".
            JSONObject jsonObject = new JSONObject(currencies);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                putDisplayGiftRecharge(key, jsonObject.optBoolean(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getChatCommentMaxLength() {
        // Stored values below 300 are raised to 300, so a stored 100 gives 300 and a stored 500
        // gives 500. The line limit below works the same way with a floor of 5.
        return Math.max(getInt2("chat_comment_max_length", 300), 300);
    }

    public int getChatCommentMaxLine() {
        return Math.max(getInt2("chat_comment_max_line", 5), 5);
    }

    public int getFetchCrystalLimit() {
        return getInt2("fetch_crystal_limit_up", 1500);

    }

    public long getGatherMemberInterval() {
        return getLong2("gather_member_interval", 4);
    }

    public int getGiftFlyThreshold() {
        return getInt2("gift_fly_threshold", 7);
    }

    public List<Integer> getGiftNumList() {
        // The stored list is parsed only while the cache is empty. If that yields nothing too, the
        // defaults are added, so later calls return the defaults without parsing again.
        if (giftNumList.isEmpty()) {
            parseGiftNumList(getString2("gift_num_list", ""));
        }
        if (giftNumList.isEmpty()) {
            giftNumList.addAll(defaultGiftNums);
        }
        return giftNumList;
    }

    public String getGreeting() {
        // The greetings are parsed once and reused. A failed parse leaves the field null, so the
        // next call tries again.
        if (greetings == null) {
            String greetings = getString2("key_greetings", "");
            try {
                this.greetings = new JSONObject(greetings);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (greetings != null) {
            JSONArray texts = greetings.optJSONArray(LanguagePrefs.getInstance().getUiLanguage());
            if (texts != null && texts.length() > 0) {
                // Picks one text at random from the UI language's array; an array of 3 texts
                // returns index 0, 1 or 2.
                return texts.optString(new Random().nextInt(texts.length()));
            }
        }

        return "";
    }

    public String getPreviousPaymentRecordTips() {
        // Uses the effective language from LanguageManager, not the UI language that the other
        // per-language getters use.
        String lang = LanguageManager.getInstance().getEffectiveLanguage();
        if (paymentTips == null) {
            try {
                this.paymentTips = new JSONObject(getString2("previous_payment_record_tips", "{}"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return paymentTips != null ? paymentTips.optString(lang) : "";
    }

    public long getRefreshInterval() {
        // The stored value is in seconds and is returned in milliseconds, so the default 120
        // becomes 120000.
        return getLong2("refresh_interval", 2 * 60) * 1000;
    }

    public List<RoomLabel> getRoomLabels() {
        // Parsed afresh on every call, with no cache. The array for the current UI language goes
        // to RoomLabelListParser, and empty or malformed stored data returns a new empty list.
        String labels = getString2("room_label", "");
        if (!TextUtils.isEmpty(labels)) {
            try {
                JSONObject jsonObject = new JSONObject(labels);
                JSONArray array = jsonObject.optJSONArray(LanguagePrefs.getInstance().getUiLanguage());
                return RoomLabelListParser.getInstance().parse(array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public Map<String, RoomLabel> getRoomLabelMap() {
        // Labels are keyed by name; when two labels share a name, the later one in the list wins.
        Map<String, RoomLabel> map = new HashMap<>();
        for (RoomLabel label : getRoomLabels()) {
            map.put(label.getName(), label);
        }

        return map;
    }

    public List<String> getRoomNames(String country, int index) {
        // Expects {language: {country: [[name, ...], ...]}} and returns the inner array at index
        // for the UI language and country. With {"L":{"c":[["A","B"],["C"]]}} stored and UI
        // language L, getRoomNames("c", 1) returns ["C"], while index 2 or -1 returns an empty
        // list.
        String roomNames = getString2("room_name", "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(roomNames)) {
            try {
                JSONObject jsonObject = new JSONObject(roomNames);
                jsonObject = jsonObject.optJSONObject(LanguagePrefs.getInstance().getUiLanguage());
                if (jsonObject == null) {
                    return list;
                }

                JSONArray names = jsonObject.optJSONArray(country);
                if (names != null && names.length() > 0 && index >= 0 && names.length() > index) {
                    JSONArray array = names.optJSONArray(index);
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.optString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public int getChatroomProfile() {
        return getInt2("chatroom_profile", 0);
    }

    public String getShareText() {
        return getString2(LanguagePrefs.getInstance().getUiLanguage() + "_share", "");
    }

    public final void putShareText(String key, String value) {
        // Paired with getShareText, which reads the UI language plus "_share". The key here comes
        // from the remote JSON via applyShareTexts.
        putString2(key + "_share", value);
    }

    public void setOnlineCountShown(boolean isShow) {
        putBoolean2("online_count", isShow);
    }

    public final void putShowChat(String key, boolean isShow) {
        putBoolean2(key + "_show_chat", isShow);
    }

    public void setChatroomProfile(int profile) {
        putInt2("chatroom_profile", profile);
    }

    public void setRoomLabel(String roomLabel) {
        putString2("room_label", roomLabel);
    }

    public void setRefreshInterval(long interval) {
        putLong2("refresh_interval", interval);
    }

    public final void setPreviousPaymentRecordTips(String tips) {
        // The cache is replaced only for non-empty text that parses, but the raw string is stored
        // either way. An empty value is therefore saved while the cached tips keep their old
        // content.
        if (!TextUtils.isEmpty(tips)) {
            try {
                this.paymentTips = new JSONObject(tips);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        putString2("previous_payment_record_tips", tips);
    }

    public boolean isRechargePrizeEnabled() {
        return getBoolean2("recharge_prize_enabled", false);
    }

    public final void setQuicklyMatchGame(String game) {
        if (!TextUtils.isEmpty(game)) {
            // parsed only to report malformed JSON; the raw value is stored either way
            try {
                JSONObject jsonObject = new JSONObject(game);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        putString2("quickly_match_game", game);
    }

    public void applyShareTexts(String texts) {
        try {
            JSONObject jsonObject = new JSONObject(texts);

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                putShareText(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void applySystemNotices(String notices) {
        try {
            JSONObject jsonObject = new JSONObject(notices);

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                putSystemNotice(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setRechargePrizeEnabled(boolean enabled) {
        putBoolean2("recharge_prize_enabled", enabled);
    }

    public void setBackToMinimize(boolean isEnabled) {
        putBoolean2("back_to_minimize", isEnabled);
    }

    public final void putDisplayGiftRecharge(String key, boolean isShow) {
        putBoolean2(key + "display_gift_recharge", isShow);
    }

    public final void putSystemNotice(String currency, String notice) {
        putString2(currency + "_system_notice", notice);
    }

    public void setPartyDefaultCover(String coverUrl) {
        putString2("party_default_cover", coverUrl);
    }

    public void setGiftFlyThreshold(int level) {
        putInt2("gift_fly_threshold", level);
    }

    public void setGreetings(String greetings) {
        try {
            // If parsing fails, the field keeps whatever object it held before. That object, when
            // present, is what gets written back instead of the new text.
            this.greetings = new JSONObject(greetings);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (this.greetings != null) {
            putString2("key_greetings", this.greetings.toString());
        }
    }

    public void setGatherMemberInterval(long interval) {
        putLong2("gather_member_interval", interval);
    }

    public void setGiftNumList(String numList) {
        // The cache is cleared first because parseGiftNumList only appends. If the new text yields
        // no numbers, the list stays empty until getGiftNumList fills in the defaults.
        putString2("gift_num_list", numList);

        giftNumList.clear();
        parseGiftNumList(numList);
    }

    /**
     * Appends every element of a JSON array to giftNumList without clearing it. Elements optInt
     * can't read as numbers are added as 0, so [1,"x",10] adds 1, 0 and 10. Malformed text is
     * logged and adds nothing.
     */
    public final void parseGiftNumList(String numList) {
        JSONArray giftNums = null;
        try {
            giftNums = new JSONArray(numList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (giftNums != null && giftNums.length() > 0) {
            for (int i = 0; i < giftNums.length(); i++) {
                giftNumList.add(giftNums.optInt(i));
            }
        }
    }

    /**
     * Writes every remote value into the store, whatever it is, so a getter's own default applies
     * only to keys never written. Longs are cast to int where an int is stored. Gift numbers,
     * greetings and payment tips also refresh their caches here, and the treasure-box animation
     * value is passed on to PrizeBoxConfig.
     */
    @Override
    public void onConfigChanged(FirebaseRemoteConfig configSource) {
        applySystemNotices(configSource.getString("chatroom_system_notice"));
        setGreetings(configSource.getString("chatroom_greetings"));
        applyShareTexts(configSource.getString("chatroom_share_text"));
        setOnlineCountShown(configSource.getBoolean("chatroom_online_count"));
        setGiftFlyThreshold((int) configSource.getLong("gift_fly_threshold"));
        setGiftNumList(configSource.getString("gift_num_list"));
        applyDisplayGiftRecharge(configSource.getString("display_gift_recharge"));
        setPartyDefaultCover(configSource.getString("party_default_cover"));
        applyShowChatFlags(configSource.getString("chatroom_v2"));
        setChatroomProfile((int) configSource.getLong("chatroom_profile"));
        setRefreshInterval(configSource.getLong("refresh_room_interval"));
        setBackToMinimize(configSource.getBoolean("back_to_minimize"));
        setRoomLabel(configSource.getString("room_label"));
        setRechargePrizeEnabled(configSource.getBoolean("recharge_prize_enabled"));
        setGatherMemberInterval(configSource.getLong("gather_member_interval"));
        putString2("room_name", configSource.getString("room_name"));
        putBoolean2("all_members_can_play_music", configSource.getBoolean("all_members_can_play_music"));
        putBoolean2("is_immediately_show_wheel", configSource.getBoolean("is_immediately_show_wheel"));
        PrizeBoxConfig.getInstance().setConfig(configSource.getString("treasure_box_anim"));
        putInt2("fetch_crystal_limit_up", (int) configSource.getLong("fetch_crystal_limit_up"));
        putBoolean2("bc_in_room_only", configSource.getBoolean("bc_in_room_only"));
        setQuicklyMatchGame(configSource.getString("quickly_match_game"));
        setPreviousPaymentRecordTips(configSource.getString("previous_payment_record_tips"));
        putInt2("room_battle_min_level_of_room", (int) configSource.getLong("room_battle_min_level_of_room"));
        putBoolean2("room_battle_enable", configSource.getBoolean("room_battle_enable"));
        putInt2("chat_comment_max_line", (int) configSource.getLong("chat_comment_max_line"));
        putInt2("chat_comment_max_length", (int) configSource.getLong("chat_comment_max_length"));
        putString2("vip_introduction_url", configSource.getString("vip_introduction_url"));

    }

    static {
        defaultGiftNums.add(1);
        defaultGiftNums.add(7);
        defaultGiftNums.add(17);
        defaultGiftNums.add(77);
        defaultGiftNums.add(777);
    }
}
