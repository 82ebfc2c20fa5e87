// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a message, a list of elements. It travels
// through the backend stand-in (backend.parts.ImHandler) as JSON: from, to, id, elems.
package com.tencent.imsdk;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 1000);

    private final List<TIMElem> elements = new ArrayList<>();
    private TIMMessageOfflinePushSettings offlinePushSettings;
    private long uniqueId = ids.incrementAndGet();
    String sender = "";
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    JSONObject toJson(String from, String to) throws JSONException {
        JSONArray elems = new JSONArray();
        for (TIMElem elem : elements) {
            JSONObject json = new JSONObject().put("type", elem.getType().name());
            if (elem instanceof TIMTextElem) {
                json.put("text", ((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMCustomElem) {
                TIMCustomElem custom = (TIMCustomElem) elem;
                json.put("desc", custom.getDesc());
                json.put("data", custom.getData() == null ? null : Base64.encodeToString(custom.getData(), Base64.NO_WRAP));
            } else if (elem instanceof TIMImageElem) {
                // The file stays where it is on this machine; its URL is a file URL.
                json.put("url", "file://" + ((TIMImageElem) elem).getPath());
            } else if (elem instanceof TIMSoundElem) {
                TIMSoundElem sound = (TIMSoundElem) elem;
                json.put("path", sound.getPath()).put("url", "file://" + sound.getPath()).put("duration", sound.getDuration());
            }
            elems.put(json);
        }
        // The offline push settings are not sent, so no push is shown for an offline receiver,
        // unlike the real SDK.
        return new JSONObject().put("from", from).put("to", to).put("id", uniqueId).put("elems", elems);
    }

    static TIMMessage fromJson(JSONObject json) {
        TIMMessage message = new TIMMessage();
        message.uniqueId = json.optLong("id");
        message.sender = json.optString("from");
        // Every received message gets a C2C conversation with its sender, even in a group; the
        // real SDK gives group messages their group conversation.
        message.conversation = new TIMConversation(TIMConversationType.C2C, message.sender);
        JSONArray elems = json.optJSONArray("elems");
        for (int i = 0; elems != null && i < elems.length(); i++) {
            JSONObject e = elems.optJSONObject(i);
            switch (TIMElemType.valueOf(e.optString("type"))) {
                case Text:
                    TIMTextElem text = new TIMTextElem();
                    text.setText(e.optString("text"));
                    message.addElement(text);
                    break;
                case Custom:
                    TIMCustomElem custom = new TIMCustomElem();
                    custom.setDesc(e.optString("desc", null));
                    String data = e.optString("data", null);
                    custom.setData(data == null ? null : Base64.decode(data, Base64.NO_WRAP));
                    message.addElement(custom);
                    break;
                case Image:
                    TIMImageElem image = new TIMImageElem();
                    // Only one image size is filled, with the sender's file URL; in the real SDK,
                    // the list holds the original, large and thumbnail sizes with server URLs.
                    image.getImageList().add(new TIMImage(e.optString("url")));
                    message.addElement(image);
                    break;
                case Sound:
                    TIMSoundElem sound = new TIMSoundElem();
                    sound.setPath(e.optString("path"));
                    sound.setDuration(e.optLong("duration"));
                    sound.url = e.optString("url");
                    message.addElement(sound);
                    break;
                default:
                    break;
            }
        }
        return message;
    }
}
