/*
 * Represents one message-list entry with id, title, unread count, icon and timestamp, and sorts
 * newest first through compareTo. createByType maps three type strings to factories that build
 * fixed entries with a localized title; any other string yields null. Parcelling carries every
 * field except payload.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvano.domain.R;

import app.core.ui.context.AppContextHolder;

public class MessageItem implements Comparable<MessageItem>, Parcelable {
    public String id = "";
    public String title = "";
    public int unreadCount;
    public String iconUrl = "";
    public long timestamp;
    public int displayMode = 1;
    public Object payload;

    public boolean isFollowAssistant() {
        return "follow_assistant".equals(this.id);
    }

    /**
     * The first switch on hashCode only narrows the candidates, and the equals check inside each
     * case confirms the exact string. c stays 65535 for anything unmatched, so the second switch
     * returns null. A null type throws NullPointerException.
     */
    public static MessageItem createByType(String type) {
        char c = 65535;
        switch (type.hashCode()) {
            case -1268958287:
                if (type.equals("follow")) {
                    c = 2;
                }
                break;
            case 1914240403:
                if (type.equals("yoyo_party")) {
                    c = 0;
                }
                break;
            case 1958370858:
                if (type.equals("post_notification")) {
                    c = 1;
                }
                break;
        }
        switch (c) {
            case 0:
                return createYoyoParty();
            case 1:
                return createPostNotification();
            case 2:
                return createFollowAssistant();
            default:
                return null;
        }
    }

    public static MessageItem createFollowAssistant() {
        MessageItem assistant = new MessageItem();
        assistant.id = "follow_assistant";
        // Each factory reads its title from the context held by AppContextHolder, so it needs that
        // context to be present before it is called.
        assistant.title = AppContextHolder.getContext().getString(R.string.followers);
        assistant.iconUrl = "http://images.example/image/2019-11-26/image_5ddcdbcbd3550f000196a713";
        return assistant;
    }

    public static MessageItem createYoyoParty() {
        MessageItem assistant = new MessageItem();
        assistant.id = "yoyo_party";
        assistant.title = AppContextHolder.getContext().getString(R.string.yoyo_party);
        assistant.iconUrl = "http://images.example/image/2019-11-26/image_5ddcdbf0fe1a670001701302";
        return assistant;
    }


    public static MessageItem createPostNotification() {
        MessageItem assistant = new MessageItem();
        assistant.id = "post_notification";
        assistant.title = AppContextHolder.getContext().getString(R.string.post_notification);
        assistant.iconUrl = "http://images.example/image/2019-11-26/image_5ddcdc1d1d70460001e910cb";
        return assistant;
    }

    // Newest first
    @Override
    public int compareTo(MessageItem item) {
        // Example: timestamps 200 and 100 give -1, so 200 sorts first, and equal timestamps give
        // 0. Comparing rather than subtracting avoids long overflow flipping the sign.
        return this.timestamp > item.timestamp ? -1 : this.timestamp == item.timestamp ? 0 : 1;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * payload is not written, so it is null on an item rebuilt from a Parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.unreadCount);
        dest.writeString(this.iconUrl);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.displayMode);
    }

    public MessageItem() {
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    public MessageItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.unreadCount = in.readInt();
        this.iconUrl = in.readString();
        this.timestamp = in.readLong();
        this.displayMode = in.readInt();
    }

    public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel source) {
            return new MessageItem(source);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };
}
