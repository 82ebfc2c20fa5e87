/*
 * Mirrors message-screen settings from Firebase Remote Config into a local preference store. When
 * called, onConfigChanged copies a boolean flag, the chat tab JSON and the default tab index, and
 * the save methods write them under fixed keys. Callers reach the store through a lazily created
 * singleton.
 */
package app.config2;

import android.text.TextUtils;

import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;
import app.remoteconfig.RemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageApiRemoteConfig extends PrefsStore implements RemoteConfig.ConfigListener {
    public static volatile MessageApiRemoteConfig instance;

    public MessageApiRemoteConfig() {
        super(AppContextHolder.getContext(), "MessageApiRemoteConfig");
    }

    public static MessageApiRemoteConfig getInstance() {
        if (instance == null) {
            synchronized (MessageApiRemoteConfig.class) {
                if (instance == null) {
                    instance = new MessageApiRemoteConfig();
                }
            }
        }
        return instance;
    }

    public void saveMessageChatTab(String str) {
        // An empty or null string returns early, leaving any previously stored tab value in place.
        if (TextUtils.isEmpty(str)) return;
        // Malformed JSON is only logged; the value is stored either way.
        try {
            new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString2("message_chat_tab", str);
    }

    public void saveMessageDefTab(int i) {
        putInt2("message_def_tab", i);
    }

    @Override
    public void onConfigChanged(FirebaseRemoteConfig configSource) {
        putBoolean2("is_agora_enable_key", configSource.getBoolean("is_agora_enable_key"));
        saveMessageChatTab(configSource.getString("message_chat_tab"));
        // The cast to int keeps only the low 32 bits of the long; values inside int range pass
        // unchanged.
        saveMessageDefTab((int) configSource.getLong("message_def_tab"));
    }
}
