package com.brivotec.push.domain;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One push, read from the payload bundle of a push message (the keys its sender fills and the
 * push code adds: push_id, type, title, img_url, push_sdk, discard, ...). It rides on the
 * notification's click intent, so it is Parcelable, as its payload. The one-letter fields are the
 * ones the push statistics and the notification read; the named ones the screens a tap opens:
 * targetId is the feed the push is about, roomId its chat room.
 */
public class PushItem implements Parcelable {
    /** push_id, push_type, lang, feed_id, feed_type, push_sdk, activity_id, group_chat_id, chatroom_id, trigger. */
    public String d;
    public String f;
    public String g;
    public String j;
    public String k;
    public String o;
    public String p;
    public String q;
    public String w;
    public String x;
    /** discard: a repeated push that was dropped. */
    public boolean n;
    /** img_url and title. */
    public String h;
    public String i;

    public String type;
    public String targetId;
    public String roomId;
    public String url;
    public String deeplink;
    public String tagName;
    public String tagId;
    public JSONArray tags;
    public String notificationId;
    public Bundle extras;
    public boolean enabled;

    public PushItem() {
    }

    /**
     * Null without a bundle. enabled is the caller's default for the item.
     */
    public static PushItem a(Bundle data, boolean enabled) {
        if (data == null) {
            return null;
        }
        PushItem item = new PushItem();
        item.d = data.getString("push_id", "");
        item.f = data.getString("push_type");
        item.g = data.getString("lang");
        item.j = data.getString("feed_id", "");
        item.k = data.getString("feed_type");
        item.o = data.getString("push_sdk");
        item.p = data.getString("activity_id");
        item.q = data.getString("group_chat_id");
        item.w = data.getString("chatroom_id");
        item.x = data.getString("trigger");
        item.n = data.getBoolean("discard");
        item.h = data.getString("img_url");
        item.i = data.getString("title");
        item.type = data.getString("type");
        item.targetId = item.j;
        item.roomId = item.w;
        item.url = data.getString("url");
        item.deeplink = data.getString("deeplink");
        item.tagName = data.getString("tag_name", "");
        item.tagId = data.getString("tag_id", "");
        item.tags = parseTags(data.getString("tags"));
        item.extras = data;
        item.enabled = enabled;
        return item;
    }

    public static PushItem create(Bundle data, boolean enabled) {
        return a(data, enabled);
    }

    public static JSONArray parseTags(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A video feed's push, which shows a play icon.
     */
    public boolean c() {
        return "video".equals(k);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(extras);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(notificationId);
    }

    public static final Creator<PushItem> CREATOR = new Creator<PushItem>() {
        @Override
        public PushItem createFromParcel(Parcel source) {
            Bundle data = source.readBundle(PushItem.class.getClassLoader());
            boolean enabled = source.readByte() != 0;
            PushItem item = data != null ? a(data, enabled) : new PushItem();
            item.notificationId = source.readString();
            return item;
        }

        @Override
        public PushItem[] newArray(int size) {
            return new PushItem[size];
        }
    };
}
