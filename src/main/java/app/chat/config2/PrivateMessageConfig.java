/*
 * Receives remote config values through onConfigChanged, stores them in the
 * "PrivateMessageRemoteConfig" preferences store, and keeps parsed forms in memory. Chat tips are
 * held as a JSON object keyed by UI language and read through getConfigString. Gift quantity
 * options are kept in a list that getGiftNums fills lazily from the stored string, falling back to
 * 1, 7, 17, 77 and 777. Chat tips are parsed into memory only inside cacheChatTips.
 */
package app.chat.config2;

import android.text.TextUtils;

import app.core.ui.context.AppContextHolder;
import app.language2.LanguagePrefs;
import app.remoteconfig.RemoteConfig;
import app.util2.PrefsStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessageConfig extends PrefsStore implements RemoteConfig.ConfigListener {

    /**
     * volatile pairs with the double-checked locking in getInstance so other threads see a fully
     * built instance.
     */
    public static volatile PrivateMessageConfig instance;

    private static final String KEY_IS_AGORA_ENABLE = "is_agora_enable_key";
    private static final String KEY_CHAT_TAB = "message_chat_tab";
    private static final String KEY_CHAT_TIPS = "message_chat_tips";
    private static final String KEY_GIFT_NUM_LIST = "gift_num_list";

    public static final List<Integer> defaultGiftNums = new ArrayList<>();

    static {
        defaultGiftNums.add(1);
        defaultGiftNums.add(7);
        defaultGiftNums.add(17);
        defaultGiftNums.add(77);
        defaultGiftNums.add(777);
    }

    public JSONObject chatTipsJson;
    public List<Integer> giftNums = new ArrayList<>();


    public PrivateMessageConfig() {
        super(AppContextHolder.getContext(), "PrivateMessageRemoteConfig");
    }

    public static PrivateMessageConfig getInstance() {
        if (instance == null) {
            synchronized (PrivateMessageConfig.class) {
                if (instance == null) {
                    instance = new PrivateMessageConfig();
                }
            }
        }
        return instance;
    }

    public String getConfigString(String key) {
        // The UI language is the outer key and the given key names the field, e.g. language "en"
        // and key "title" read chatTipsJson.en.title.
        return readJsonString(LanguagePrefs.getInstance().getUiLanguage(), key);
    }

    public String readJsonString(String key, String type) {
        String result = "";
        try {
            // Before any chat tips are parsed, chatTipsJson is null; the NullPointerException is
            // caught and "" returned, as also happens for a missing language or field.
            JSONObject jsonObject = this.chatTipsJson.optJSONObject(key);
            if (jsonObject != null) {
                result = jsonObject.optString(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public List<Integer> getGiftNums() {
        // parseGiftNums appends, so the stored string is parsed only while the list is empty,
        // which avoids duplicate entries.
        if (giftNums.isEmpty()) {
            String giftNumListStr = getString2(KEY_GIFT_NUM_LIST, "");
            parseGiftNums(giftNumListStr);
        }
        if (giftNums.isEmpty()) {
            // An empty, malformed or empty-array stored string leaves the list empty, so the
            // defaults fill it; the live field is returned, not a copy.
            giftNums.addAll(defaultGiftNums);
        }
        return giftNums;
    }

    @Override
    public void onConfigChanged(FirebaseRemoteConfig source) {
        boolean isAgoraEnable = source.getBoolean(KEY_IS_AGORA_ENABLE);
        // The literal equals KEY_IS_AGORA_ENABLE.
        putBoolean2("is_agora_enable_key", isAgoraEnable);

        String chatTabJson = source.getString(KEY_CHAT_TAB);
        cacheChatTab(chatTabJson);

        String chatTipJson = source.getString(KEY_CHAT_TIPS);
        cacheChatTips(chatTipJson);

        String giftNumListStr = source.getString(KEY_GIFT_NUM_LIST);
        setGiftNumList(giftNumListStr);
    }

    /**
     * Appends to giftNums without clearing, so callers clear first or call only when it is empty;
     * non-numeric entries become 0 through optInt, e.g. "[1,\"x\",10]" adds 1, 0, 10.
     */
    public final void parseGiftNums(String giftNumListStr) {
        JSONArray giftListJson = null;
        try {
            giftListJson = new JSONArray(giftNumListStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (giftListJson != null && giftListJson.length() > 0) {
            for (int index = 0; index < giftListJson.length(); ++index) {
                giftNums.add(giftListJson.optInt(index));
            }
        }
    }

    public final void cacheChatTab(String chatTabJson) {
        if (TextUtils.isEmpty(chatTabJson)) {
            return;
        }
        // parse only to log malformed JSON; the raw string is stored either way
        try {
            new JSONObject(chatTabJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString2(KEY_CHAT_TAB, chatTabJson);
    }

    public final void cacheChatTips(String chatTipJson) {
        if (TextUtils.isEmpty(chatTipJson)) {
            return;
        }
        try {
            // If parsing fails, chatTipsJson keeps its previous value while the new raw string is
            // still stored.
            this.chatTipsJson = new JSONObject(chatTipJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString2(KEY_CHAT_TIPS, chatTipJson);
    }


    public void setGiftNumList(String value) {
        // The value is stored even if empty or malformed; the later getGiftNums call then reparses
        // it, finds nothing and falls back to the defaults.
        putString2(KEY_GIFT_NUM_LIST, value);
        giftNums.clear();
        parseGiftNums(value);
    }
}
