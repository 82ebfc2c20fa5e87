/*
 * Keeps the list of chat panel sound effects, built from a JSON array delivered by remote config.
 * Each config change clears the per-language cache and replaces the stored array. getSoundEffects
 * then lazily rebuilds the list for the current UI language from that array and caches it under
 * the language code.
 */
package app.chatroom.panel.sound;

import android.text.TextUtils;
import android.util.Log;

import com.brivotec.chat.chatroom.panel.soundeffect.domain.SoundEffect;

import app.remoteconfig.RemoteConfig;
import e.u.ui.CollectionUtils;
import app.language2.LanguagePrefs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoundEffectManager implements RemoteConfig.ConfigListener {

    public final static SoundEffectManager instance = new SoundEffectManager();
    public JSONArray configArray;
    public final Map<String, List<SoundEffect>> cache;

    public SoundEffectManager() {
        cache = new HashMap<>();
    }

    public static SoundEffectManager getInstance() {
        return instance;
    }

    public List<SoundEffect> getSoundEffects() {
        String language = LanguagePrefs.getInstance().getUiLanguage();
        List<SoundEffect> soundEffects = cache.get(language);

        // An empty cached list counts as a miss, so it is rebuilt on every call until the array
        // yields entries.
        if (CollectionUtils.isNotEmpty(soundEffects)) {
            return soundEffects;
        }

        soundEffects = new ArrayList<>();
        if (this.configArray != null) {
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject configObject = configArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (configObject != null) {
                    soundEffects.add(parseSoundEffect(configObject, language));
                }
            }
        }

        cache.put(language, soundEffects);
        return soundEffects;
    }

    public final SoundEffect parseSoundEffect(JSONObject jsonObject, String language) {
        // The display name comes from a per-language key; for example, language en reads name_en.
        // A missing key gives an empty name, because optString returns an empty string.
        String nameKey = "name_" + language;
        String name = jsonObject.optString(nameKey);
        SoundEffect soundEffect = new SoundEffect(jsonObject.optString("url"), name, jsonObject.optString("image_url"));
        return soundEffect;
    }

    @Override
    public void onConfigChanged(FirebaseRemoteConfig configSource) {
        // The cache is dropped even when the new value is empty or cannot be parsed. In those
        // cases configArray keeps its previous array, and the next lookup rebuilds from that
        // array.
        this.cache.clear();
        String config = configSource.getString("sound_effects");
        Log.e("", "### sound effect : " + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            this.configArray = new JSONArray(config);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
