/*
 * Keeps audio feature settings from remote config in the "dynamic-audio-config" preference store,
 * reached through one lazily created shared instance. onConfigChanged pulls five remote values and
 * hands each raw string to a setter that parses it and writes plain keys, so the getters only read
 * stored values with fixed defaults. The create-button JSON is also kept parsed in the config
 * field, filled by setAudioCreateBtn or lazily by ensureConfigLoaded, and the per-country checks
 * read from it. Recording-guide text and audio are looked up by guide type and current UI language
 * inside one stored JSON string.
 */
package app.config3;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.language2.LanguagePrefs;
import app.util2.PrefsStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AudioConfig extends PrefsStore {

    public AudioConfig() {
        super("dynamic-audio-config");
    }

    public static volatile AudioConfig instance;

    /**
     * Both the synchronized method and the inner block guard creation, so concurrent first calls
     * produce one instance.
     */
    public static synchronized AudioConfig getInstance() {
        if (instance == null) {
            synchronized (AudioConfig.class) {
                if (instance == null) {
                    instance = new AudioConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The country code is a key prefix: "IN" reads "INaudio_social", as written by setAudioSocial,
     * and countries never written give false.
     */
    public boolean isAudioSocial(String countryCode) {
        return getBoolean2(countryCode + "audio_social", false);
    }

    public JSONObject config;

    /**
     * On invalid JSON the parse throws before assignment, so config keeps any earlier object and
     * that earlier object is written again.
     */
    public void setAudioCreateBtn(String value) {
        try {
            config = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (config != null) {
            putString2("audio_create_btn", config.toString());
        }
    }

    /**
     * Each missing field falls back to the value given here: {"max":60} stores max 60, min 8,
     * match_max 120 and match_min 8. Invalid JSON stores nothing.
     */
    public void setAudioDuration(String value) {
        JSONObject json = null;
        try {
            json = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            setMaximumDuration(json.optInt("max", 120));
            setMinimalDuration(json.optInt("min", 8));
            setMaximumSocialDuration(json.optInt("match_max", 120));
            setMinimalSocialDuration(json.optInt("match_min", 8));
        }
    }

    /**
     * Each top-level key is a country code whose boolean is stored under code + "audio_social";
     * countries absent from the new JSON keep whatever was stored before.
     */
    public void setAudioSocial(String value) {
        try {
            JSONObject json = new JSONObject(value);
            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                String countryCode = iter.next();
                putBoolean2(countryCode + "audio_social", json.optBoolean(countryCode));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void setMinimalSocialDuration(int time) {
        putInt2("minimal_social_duration", time);
    }

    public final void setMaximumSocialDuration(int time) {
        putInt2("maximum_social_duration", time);
    }

    public final void setMinimalDuration(int time) {
        putInt2("minimal_duration", time);
    }

    public final void setMaximumDuration(int time) {
        putInt2("maximum_duration", time);
    }

    public int getMaximumDuration() {
        return getInt2("maximum_duration", 120);
    }

    public int getMaximumSocialDuration() {
        return getInt2("maximum_social_duration", 120);
    }

    public int getMinimalDuration() {
        return getInt2("minimal_duration", 8);
    }

    public int getMinimalSocialDuration() {
        return getInt2("minimal_social_duration", 3);
    }

    public void setRecordGuideAudioUrl(String value) {
        putString2("record_guide_audio_url", value);
    }

    /**
     * Expects JSON shaped as type → UI language → object, e.g. {"start":{"en":{...}}} read with
     * type "start" and UI language "en". A missing type makes the second lookup run on null and
     * throw, which the catch turns into an empty object, and a missing language also gives an
     * empty object, so callers never get null.
     */
    public final JSONObject getRecordGuideObject(String type) {
        JSONObject content;

        try {
            String json = getString2("record_guide_audio_url", "");
            content = new JSONObject(json).optJSONObject(type)
                                          .optJSONObject(LanguagePrefs.getInstance().getUiLanguage());
            if (content == null) {
                content = new JSONObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = new JSONObject();
        }

        return content;
    }

    /**
     * Missing text gives an empty string, since optString without a fallback returns "".
     */
    public String getStartText() {
        return getRecordGuideObject("start").optString("text");
    }

    public String getStartAudio() {
        return getRecordGuideObject("start").optString("audio");
    }

    /**
     * isMale picks the "text_man" key, otherwise "text_woman"; a missing key yields "".
     */
    public String getEndText(boolean isMale) {
        String key = isMale ? "text_man" : "text_woman";
        JSONObject end = getRecordGuideObject("end");
        return end.optString(key);
    }

    public String getEndAudio(boolean isMale) {
        String key = isMale ? "audio_man" : "audio_woman";
        JSONObject end = getRecordGuideObject("end");
        return end.optString(key);
    }

    /**
     * Parses the stored create-button JSON only while config is null; when nothing usable is
     * stored, config stays null and the next call tries again.
     */
    public final void ensureConfigLoaded() {
        if (config == null) {
            try {
                config = new JSONObject(getString2("audio_create_btn", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * config maps country code to an object, e.g. {"IN":{"in_feed":true}}; a missing country or
     * flag gives false.
     */
    public boolean isInFeed(String country) {
        ensureConfigLoaded();

        if (config != null) {
            JSONObject ctn = config.optJSONObject(country);
            if (ctn != null) {
                return ctn.optBoolean("in_feed", false);
            }
        }

        return false;
    }

    /**
     * Same lookup as isInFeed, but for the "create_btn" flag.
     */
    public boolean isCreateBtnEnabled(String country) {
        ensureConfigLoaded();

        if (config != null) {
            JSONObject ctn = config.optJSONObject(country);
            if (ctn != null) {
                return ctn.optBoolean("create_btn", false);
            }
        }
        return false;
    }

    public boolean isCardGuideShown() {
        return getBoolean2("card_guide", false);
    }

    public void markCardGuide() {
        putBoolean2("card_guide", true);
    }

    public long getMinIntervalForConnectPrivateMsg() {
        return getLong2("min_interval_for_connect_private_msg", 600);
    }

    public void setMinIntervalForConnectPrivateMsg(long value) {
        putLong2("min_interval_for_connect_private_msg", value);
    }

    /**
     * Every write goes to the shared instance from getInstance rather than to this object. Each
     * remote string passes through its own parsing setter, so bad JSON in one value leaves the
     * others unaffected.
     */
    public void onConfigChanged(FirebaseRemoteConfig source) {
        AudioConfig.getInstance().setAudioCreateBtn(source.getString("audio_create_btn"));
        AudioConfig.getInstance().setAudioDuration(source.getString("audio_duration"));
        AudioConfig.getInstance().setAudioSocial(source.getString("audio_social"));
        AudioConfig.getInstance().setRecordGuideAudioUrl(source.getString("record_guide_audio_url"));
        AudioConfig.getInstance()
            .setMinIntervalForConnectPrivateMsg(source.getLong("min_interval_for_connect_private_msg"));
    }
}
