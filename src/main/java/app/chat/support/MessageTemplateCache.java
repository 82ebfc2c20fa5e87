/*
 * Caches greeting and chat-topic templates in two preference stores and in two in-memory lists,
 * shared through one lazily created instance. Greetings are stored per language as a JSON array
 * string; topics are stored as a JSON object string whose entries hold arrays. The getters read a
 * store only while their list is empty, so the first successful load is returned for any later
 * language or key until clearCache empties the lists.
 */
package app.chat.support;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import app.language2.LanguagePrefs;
import app.util2.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageTemplateCache {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile MessageTemplateCache instance;
    public PrefsStore sayHiStore;
    public PrefsStore topicStore;
    public List<String> sayHiTemplates;
    public List<String> topicTemplates;

    public MessageTemplateCache() {
        sayHiStore = new PrefsStore(AppContextHolder.get(), "message_say_hi_templates");
        topicStore = new PrefsStore(AppContextHolder.get(), "message_chat_topic_templates");
        this.sayHiTemplates = new ArrayList<>();
        this.topicTemplates = new ArrayList<>();
    }

    public static MessageTemplateCache getInstance() {
        if (instance == null) {
            synchronized (MessageTemplateCache.class) {
                if (instance == null) {
                    instance = new MessageTemplateCache();
                }
            }
        }
        return instance;
    }

    /**
     * An empty array leaves target untouched; otherwise target is replaced. Each element is cast
     * to String, so a non-string element throws ClassCastException after target was already
     * cleared and partly filled.
     */
    public final void fillList(@NonNull JSONArray jsonArray, List<String> target) {
        if (jsonArray.length() > 0) {
            target.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                target.add((String) jsonArray.opt(i));
            }
        }
    }

    public List<String> getSayHiTemplates() {
        String lang = LanguagePrefs.getInstance().getUiLanguage();
        return loadSayHiTemplates(lang);
    }

    public final List<String> loadSayHiTemplates(String lang) {
        if (CollectionUtils.isNotEmpty(sayHiTemplates)) {
            // Returns the live list, not a copy, so callers also see the clearing done by
            // clearCache.
            return sayHiTemplates;
        }
        try {
            String json = sayHiStore.getString2(lang, "");
            if (!TextUtils.isEmpty(json)) {
                JSONArray jsonArray = new JSONArray(json);
                fillList(jsonArray, sayHiTemplates);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sayHiTemplates;
    }

    public List<String> getTopicTemplates(String key) {
        String lang = LanguagePrefs.getInstance().getUiLanguage();
        return loadTopicTemplates(lang, key);
    }

    public final List<String> loadTopicTemplates(String lang, String key) {
        if (CollectionUtils.isNotEmpty(topicTemplates)) {
            return topicTemplates;
        }
        try {
            String json = topicStore.getString2(lang, "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // Example: stored {"a":["x"]} with key "a" gives optString the text ["x"], which
                // parses to the list [x]; an unknown key gives an empty string and the list stays
                // as it was.
                json = jsonObject.optString(key);
                if (!TextUtils.isEmpty(json)) {
                    JSONArray jsonArray = new JSONArray(json);
                    fillList(jsonArray, topicTemplates);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topicTemplates;
    }

    public void clearCache() {
        sayHiTemplates.clear();
        topicTemplates.clear();
        // The fetched templates reach only the stores, through the sync callbacks; the lists
        // refill from the stores on the next get.
        TemplateSyncManager manager = new TemplateSyncManager();
        manager.syncSayHiTemplates();
        manager.syncTopicTemplates();
    }

    public boolean isSayHiCacheEmpty() {
        // Calls the getter, so checking also loads the stored greetings into memory as a side
        // effect.
        return CollectionUtils.isEmpty(getSayHiTemplates());
    }

    public boolean isTopicCacheEmpty() {
        String lang = LanguagePrefs.getInstance().getUiLanguage();
        // Checks only the stored string for the UI language, not the in-memory list.
        String json = topicStore.getString2(lang, "");
        return TextUtils.isEmpty(json);
    }

    public void saveSayHiTemplates(String lang, JSONArray array) {
        if (array != null) {
            sayHiStore.putString2(lang, array.toString());
        }
    }

    public void saveTopicTemplates(String topic, JSONObject array) {
        if (array != null) {
            topicStore.putString2(topic, array.toString());
        }
    }
}
