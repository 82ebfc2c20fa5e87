/*
 * A parcelable chat activity entry whose type defaults to 256, with createPrimary and
 * createSecondary setting 257 and 258 instead. Identity rests on id alone: equals and hashCode
 * both use it, and an instance with a null or empty id equals no object and hashes by identity.
 * isActive holds only when status is 1, so a freshly built instance, with status 0, is inactive.
 * The Parcel constructor and writeToParcel must list the fields in the same order.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class ChatActivities implements Parcelable {
    public static final Parcelable.Creator<ChatActivities> CREATOR = new Parcelable.Creator<ChatActivities>() {
        @Override
        public ChatActivities createFromParcel(Parcel parcel) {
            return new ChatActivities(parcel);
        }

        @Override
        public ChatActivities[] newArray(int i) {
            return new ChatActivities[i];
        }
    };
    public String avatar;
    public String content;
    public int count;
    public long duration;
    public String extra;
    public String id;
    public String link;
    public int level;
    public String name;
    public boolean pinned;
    public boolean read;
    public String remark;
    public int status;
    public long time;
    public int type;

    public ChatActivities() {
        this.type = 256;
        this.id = "";
        this.name = "";
        this.avatar = "";
        this.remark = "";
        this.status = 0;
        this.content = "";
        this.extra = "";
        this.link = "";
    }

    /**
     * Starts from the same defaults as the no-argument constructor, then overwrites every one from
     * the parcel, so a null string written to the parcel comes back as null rather than "".
     */
    public ChatActivities(Parcel parcel) {
        this.type = 256;
        this.id = "";
        this.name = "";
        this.avatar = "";
        this.remark = "";
        this.status = 0;
        this.content = "";
        this.extra = "";
        this.link = "";
        this.type = parcel.readInt();
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.avatar = parcel.readString();
        this.time = parcel.readLong();
        this.remark = parcel.readString();
        // Booleans travel as one byte: any non-zero byte reads as true.
        this.pinned = parcel.readByte() != 0;
        this.count = parcel.readInt();
        this.level = parcel.readInt();
        this.status = parcel.readInt();
        this.content = parcel.readString();
        this.extra = parcel.readString();
        this.duration = parcel.readLong();
        this.link = parcel.readString();
        this.read = parcel.readByte() != 0;
    }

    public boolean isActive() {
        return 1 == this.status;
    }

    public static ChatActivities createPrimary() {
        ChatActivities chatActivities = new ChatActivities();
        chatActivities.type = 257;
        return chatActivities;
    }

    public static ChatActivities createSecondary() {
        ChatActivities chatActivities = new ChatActivities();
        chatActivities.type = 258;
        return chatActivities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ChatActivities)) {
            return false;
        }
        // Uses instanceof, so a subclass instance with the same non-empty id also compares equal.
        return !TextUtils.isEmpty(this.id) && this.id.equals(((ChatActivities) obj).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal objects share a non-empty id and so the same hash, while empty-id
        // objects, which equal nothing, keep the identity hash.
        return TextUtils.isEmpty(this.id) ? super.hashCode() : this.id.hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here must mirror the Parcel constructor exactly: type, id, name, avatar,
        // time, remark, pinned, count, level, status, content, extra, duration, link, read.
        parcel.writeInt(this.type);
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.avatar);
        parcel.writeLong(this.time);
        parcel.writeString(this.remark);
        parcel.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.count);
        parcel.writeInt(this.level);
        parcel.writeInt(this.status);
        parcel.writeString(this.content);
        parcel.writeString(this.extra);
        parcel.writeLong(this.duration);
        parcel.writeString(this.link);
        parcel.writeByte(this.read ? (byte) 1 : (byte) 0);
    }
}
