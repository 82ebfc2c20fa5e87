/*
 * Fetches greeting and topic templates from the message repository and writes each top-level entry
 * of the response into MessageTemplateCache's stores, keyed by that entry's name, without touching
 * the cache's in-memory lists. syncTemplatesIfNeeded fetches only the kinds whose stored data is
 * missing, and sendMessageEvent posts a notification about a chat message.
 */
package app.chat.support;

import android.text.TextUtils;

import app.chat.repo.PrivateMessageRepository;
import e.u.d0.message.Message2;
import e.u.session.DefaultSession;
import e.u.ui.JsonBuilder;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateSyncManager {
    public PrivateMessageRepository client;

    public TemplateSyncManager() {
        this.client = new PrivateMessageRepository();
    }

    public void syncTopicTemplates() {
        this.client.fetchChatTopic2((error, response) -> {
            // On an error or a null response nothing is written, so older stored templates stay.
            if (error == null && response != null) {
                Iterator<String> iterator = response.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject item = response.optJSONObject(key);
                    saveTopicTemplate(key, item);
                }
            }
        });
    }

    public void syncSayHiTemplates() {
        this.client.fetchSocialTemplates2((error, response) -> {
            if (error == null && response != null) {
                Iterator<String> iterator = response.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Entries whose value is not an array come back null and are skipped by
                    // saveSayHiTemplate.
                    JSONArray item = response.optJSONArray(key);
                    saveSayHiTemplate(key, item);
                }
            }
        });
    }

    public void syncTemplatesIfNeeded() {
        if (MessageTemplateCache.getInstance().isSayHiCacheEmpty()) {
            syncSayHiTemplates();
        }
        if (MessageTemplateCache.getInstance().isTopicCacheEmpty()) {
            syncTopicTemplates();
        }
    }

    public final void saveSayHiTemplate(String lang, JSONArray jsonArray) {
        // An empty array or a blank key is not saved, so a bad fetch cannot erase a language's
        // stored list.
        if (jsonArray != null && jsonArray.length() > 0 && !TextUtils.isEmpty(lang)) {
            MessageTemplateCache.getInstance().saveSayHiTemplates(lang, jsonArray);
        }
    }

    public final void saveTopicTemplate(String topic, JSONObject array) {
        if (array != null && !TextUtils.isEmpty(topic)) {
            MessageTemplateCache.getInstance().saveTopicTemplates(topic, array);
        }
    }

    public void sendMessageEvent(Message2 content, String type) {
        String sender_id = DefaultSession.getInstance().getCurrentUser().id;
        String receiver_id = "";
        try {
            // The receiver id argument is the unsigned form of the sender id: "-42" becomes "42",
            // and a non-numeric id leaves it empty. The body below keeps the raw ids.
            receiver_id = String.valueOf(Math.abs(Integer.parseInt(content.senderId)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        JSONObject params = new JSONObject();
        JsonBuilder.putValue(params, "sender_id", content.userId);
        JsonBuilder.putValue(params, "receiver_id", content.senderId);
        JsonBuilder.putValue(params, "msg", content.getSummary());
        JsonBuilder.putValue(params, "msg_type", content.type);
        JsonBuilder.putValue(params, "msg_flag", type);
        // No callback is passed, so the result of the post is not observed.
        this.client.sendMessageNotification2(sender_id, receiver_id, params, null);
    }
}
