/*
 * Supplies the chat-room emoji list, taken from the stored remote "chatroom_emoji" value when
 * there is one and otherwise from the bundled emojis.json asset. The parsed list is cached in
 * emojis. onConfigChanged stores the new remote text and parses it again, while getEmojis parses
 * only while the cache is empty.
 */
package app.chatroom.config;

import app.chatroom.model.ItemInfo;
import app.remoteconfig.RemoteConfig;

import app.util2.PrefsStore;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import e.u.ui.CollectionUtils;

import app.core.ui.context.AppContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EmojiConfig extends PrefsStore implements RemoteConfig.ConfigListener {
    public static volatile EmojiConfig instance;

    public List<ItemInfo> emojis = new ArrayList<>();

    public EmojiConfig() {
        super(AppContextHolder.getContext(), "emoji_resource_config");
    }

    public static EmojiConfig getInstance() {
        synchronized (EmojiConfig.class) {
            if (instance == null) {
                synchronized (EmojiConfig.class) {
                    if (instance == null) {
                        instance = new EmojiConfig();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. Any
     * IOException gives "[]".
     */
    public static String readAssetEmojis() {
        try {
            InputStream is = AppContextHolder.getContext().getAssets().open("emojis.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return "[]";
        }
    }

    public List<ItemInfo> getEmojis() {
        if (CollectionUtils.isNotEmpty(emojis)) {
            return emojis;
        }

        // The asset is read even when a stored value exists, because the default argument is
        // evaluated before getString2 runs. If nothing parses, the cache stays empty and the next
        // call repeats the whole read and parse.
        String configEmojis = getString2("chatroom_emoji", readAssetEmojis());
        parseEmojis(configEmojis);
        return emojis;
    }

    public final void parseEmojis(String emojis) {
        try {
            JSONArray array = new JSONArray(emojis);
            List<ItemInfo> infoList = ItemInfo.listFromJson(array);
            // The cache is replaced only by a non-empty list, so an empty or malformed value keeps
            // the previous emojis in memory. onConfigChanged still stores that value.
            if (CollectionUtils.isNotEmpty(infoList)) {
                this.emojis.clear();
                this.emojis.addAll(infoList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigChanged(FirebaseRemoteConfig configSource) {
        String emojis = configSource.getString("chatroom_emoji");
        putString2("chatroom_emoji", emojis);
        parseEmojis(emojis);
    }
}
