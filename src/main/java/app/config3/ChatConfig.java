/*
 * Stores chat settings from remote JSON in the "dynamic-chat-config" preference store, behind one
 * lazily created shared instance. Per-country flags are written under keys prefixed with the
 * country code. The chatroom ad JSON is also cached parsed in the config field, filled by
 * setChatroomAdText or lazily by getChatroomAd.
 */
package app.config3;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.PrefsStore;

public class ChatConfig extends PrefsStore {

    public ChatConfig() {
        super("dynamic-chat-config");
    }

    public static volatile ChatConfig instance;

    public static synchronized ChatConfig getInstance() {
        if (instance == null) {
            synchronized (ChatConfig.class) {
                if (instance == null) {
                    instance = new ChatConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Defaults to true, so countries never configured show the gift recharge. The key has no
     * separator, e.g. "INdisplay_gift_recharge".
     */
    public Boolean isGiftRechargeDisplayed(String countryCode) {
        return getBoolean2(countryCode + "display_gift_recharge", true);
    }

    public final void putGiftRecharge(String CountryCode, boolean showChat) {
        putBoolean2(CountryCode + "display_gift_recharge", showChat);
    }

    /**
     * Each top-level key is a country code; a non-boolean value is stored as false by optBoolean.
     */
    public void setGiftRechargeConfig(String value) {
        try {
            JSONObject json = new JSONObject(value);
            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                String key = iter.next();
                putGiftRecharge(key, json.optBoolean(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setShowChatConfig(String value) {
        try {
            JSONObject json = new JSONObject(value);
            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                String key = iter.next();
                putShowChat(key, json.optBoolean(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the gift recharge key this one has an underscore: "IN" becomes "IN_show_chat".
     */
    public final void putShowChat(String CountryCode, boolean showChat) {
        putBoolean2(CountryCode + "_show_chat", showChat);
    }

    public boolean isChatEnabled(String CountryCode) {
        return true;
    }

    public JSONObject config;

    /**
     * Looks up the ad object for a country, falling back to a built-in ad when the country is
     * absent or its object is empty. If the stored text fails to parse, the exception skips the
     * fallback and null is returned.
     */
    public JSONObject getChatroomAd(String country) {
        JSONObject ad = null;

        try {
            if (config == null) {
                config = new JSONObject(getString2("feed_chatroom_ad_text", "{}"));
            }
            if (config != null) {
                ad = config.optJSONObject(country);
            }
            if (ad == null || ad.length() <= 0) {
                ad = new JSONObject("{\n"
                    + "    \"name\": \"YOYO Party\",\n"
                    + "    \"desc\": \"Let's party! \",\n"
                    + "    \"avatar\": \"http://assets.example/chatroom/party.png\",\n"
                    + "    \"button\": \"See More\",\n"
                    + "    \"tag\": \"#🎉YOYO Party🎊\",\n"
                    + "    \"text\": \"Join the chatrooms and have fun in the party!\"\n"
                    + "  }");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ad;
    }

    /**
     * Empty or null input is ignored. Invalid JSON throws before either the cache or the store
     * changes, so both keep the previous ad data.
     */
    public void setChatroomAdText(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            config = new JSONObject(json);
            putString2("feed_chatroom_ad_text", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
