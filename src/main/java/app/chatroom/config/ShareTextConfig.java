/*
 * Stores per-key share texts for user cards in the "share_text.pref" store. They are filled from
 * the remote "user_card_share_text" JSON object each time the remote config changes.
 */
package app.chatroom.config;

import app.remoteconfig.RemoteConfig;

import app.util2.PrefsStore;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.core.ui.context.AppContextHolder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTextConfig extends PrefsStore implements RemoteConfig.ConfigListener {
    public static volatile ShareTextConfig instance;

    public ShareTextConfig() {
        super(AppContextHolder.getContext(), "share_text.pref");
    }

    public static ShareTextConfig getInstance() {
        if (instance == null) {
            synchronized (ShareTextConfig.class) {
                if (instance == null) {
                    instance = new ShareTextConfig();
                }
            }
        }
        return instance;
    }

    public final void applyUserCardShareTexts(FirebaseRemoteConfig configSource) {
        String texts = configSource.getString("user_card_share_text");
        try {
            JSONObject jsonObject = new JSONObject(texts);

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each key k is stored as "k_user_card_share_text". Malformed JSON is only logged
                // and writes nothing, and keys missing from a new object keep their old stored
                // text.
                putString2(key + "_user_card_share_text", jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigChanged(FirebaseRemoteConfig configSource) {
        applyUserCardShareTexts(configSource);
    }

}
