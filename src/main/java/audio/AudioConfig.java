/*
 * Keeps audio-screen guide and tip flags as booleans in the "audio_config" store, and caches a
 * match-card share JSON that arrives from remote config. onConfigChanged passes the
 * "match_card_share" string to saveMatchCardShare, which parses it into matchCard and stores the
 * raw text only when parsing succeeds. getMatchCardInfo uses the cached object, rebuilding it from
 * the stored text when the field is still null, and returns an image and text pair for a key.
 */
package audio;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.core.ui.context.AppContextHolder;
import app.remoteconfig.RemoteConfig;
import app.util2.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioConfig extends PrefsStore implements RemoteConfig.ConfigListener  {

    public static volatile AudioConfig instance;

    /**
     * Parsed match-card config; it stays null until a valid string is saved or getMatchCardInfo
     * loads the stored copy.
     */
    public JSONObject matchCard;

    /**
     * Same double-checked locking as the other singletons: the volatile field plus a second null
     * check inside the lock give one shared instance.
     */
    public static AudioConfig getInstance() {
        if (instance == null) {
            synchronized (AudioConfig.class) {
                if (instance == null) {
                    instance = new AudioConfig();
                }
            }
        }
        return instance;
    }

    public AudioConfig() {
        super(AppContextHolder.get(), "audio_config");
    }

    /**
     * Every guide and tip flag defaults to true, so it reads as enabled until its setter has
     * stored false.
     */
    public boolean isDislikeGuide() {
        return getPreferences().getBoolean("dislike_guide", true);
    }

    public boolean isLikeGuide() {
        return getPreferences().getBoolean("like_guide", true);
    }

    public boolean isAudioRecordSuccessViewEnable() {
        return this.getPreferences().getBoolean("audio_record_success_view_enable", true);
    }

    public boolean isFirstRecorderTips() {
        // Stored key strings are used exactly as written; renaming one would orphan saved values
        // and reset that flag to true.
        return this.getPreferences().getBoolean("first_recoder_tips", true);
    }

    public boolean isRecorderUnfinishedTips() {
        return this.getPreferences().getBoolean("recoder_unfinished_tips", true);
    }

    public boolean isPrivateChatGuideEnable() {
        return this.getPreferences().getBoolean("private_chat_guide_enable", true);
    }

    public void setAudioRecordSuccessViewEnable(boolean enable) {
        this.getPreferences().edit().putBoolean("audio_record_success_view_enable", enable).apply();
    }

    public void setDislikeGuide(boolean enable) {
        this.getPreferences().edit().putBoolean("dislike_guide", enable).apply();
    }

    public void setFirstRecorderTips(boolean enable) {
        this.getPreferences().edit().putBoolean("first_recoder_tips", enable).apply();
    }

    public void setLikeGuide(boolean enable) {
        this.getPreferences().edit().putBoolean("like_guide", enable).apply();
    }

    public void setPrivateChatGuideEnable(boolean enable) {
        this.getPreferences().edit().putBoolean("private_chat_guide_enable", enable).apply();
    }

    public void setRecorderUnfinishedTips(boolean enable) {
        this.getPreferences().edit().putBoolean("recoder_unfinished_tips", enable).apply();
    }

    @Override
    public void onConfigChanged(FirebaseRemoteConfig configSource) {
        String matchCardStr = configSource.getString("match_card_share");
        saveMatchCardShare(matchCardStr);
    }

    public final void saveMatchCardShare(String json) {
        // Null or empty strings are skipped, so a blank remote value keeps the previous cached and
        // stored config.
        if (!TextUtils.isEmpty(json)) {
            try {
                this.matchCard = new JSONObject(json);
                // Runs only after the JSON has parsed, so text that failed to parse here is never
                // stored.
                putString2("match_card_share", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String[] getMatchCardInfo(String key) {
        if (this.matchCard == null) {
            try {
                // Falls back to "{}" when nothing is stored, which gives an empty object on which
                // every key lookup returns null.
                this.matchCard = new JSONObject(getString2("match_card_share", "{}"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (matchCard != null) {
            // optJSONObject returns null for a missing or non-object entry, and optString gives ""
            // for a missing field. For {"k":{"image":"a.png"}} and key "k", the result is
            // ["a.png", ""].
            JSONObject jsonObject = matchCard.optJSONObject(key);
            if (jsonObject != null) {
                String url = jsonObject.optString("image");
                String desc = jsonObject.optString("text");
                return new String[]{url, desc};
            }
        }
        return null;
    }
}
