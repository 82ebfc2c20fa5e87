/*
 * Extends the base user with room state: rank, gift count, join time, mute and ban flags, VIP and
 * props data, and reward medals. It passes this between components as a Parcelable, after the base
 * class's own fields. Static factories turn plain users into chat users. copyFrom merges profile
 * data from a fresher instance, and clone makes a copy with its own medal list. Identity depends
 * only on id.
 */
package com.brivotec.domain;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivotec.user.domain.User;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatUser extends User implements Parcelable, Cloneable {

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel parcel) {
            return new ChatUser(parcel);
        }

        @Override
        public ChatUser[] newArray(int i) {
            return new ChatUser[i];
        }
    };
    public boolean isNoble;
    public boolean isSilent;
    public boolean isBanned;
    public boolean isHidden;
    public boolean isOnline;
    public boolean isInRoom;
    public boolean isMuted;
    public int rank;
    public int giftCount;
    public long joinTime;
    public int level2 = 1;
    public String tagline = "";
    public VipInfo vipInfo;
    public PropsInfo propsInfo;
    public List<RewardMedal> medals = new ArrayList<>();
    public Bundle extras2;
    public String remark = "";
    /**
     * Shared fallbacks that getVipInfo and getPropsInfo return for every user lacking its own, so
     * changing one affects them all.
     */
    public static VipInfo defaultVipInfo = new VipInfo();
    public static PropsInfo defaultPropsInfo = new PropsInfo();

    public ChatUser() {

    }

    public ChatUser(String id, String name) {
        this.id = id;
        this.nickname = name;
    }

    @NonNull
    public static List<ChatUser> toChatUsers(List<User> users) {
        List<ChatUser> chatUsers = new ArrayList<>();
        if (users == null) {
            return chatUsers;
        }

        for (User user : users) {
            chatUsers.add(ChatUser.fromUser(user));
        }

        return chatUsers;
    }

    @NonNull
    public static ChatUser fromUser(User user) {
        // An existing ChatUser comes back as the same instance, not as a copy.
        if (user instanceof ChatUser) {
            return (ChatUser) user;
        }

        if (user != null) {
            // Only id, nickname, displayName and email carry over from a plain user; every other
            // field keeps its default.
            ChatUser chatUser = new ChatUser(user.id, user.nickname);
            chatUser.displayName = user.displayName;
            chatUser.email = user.email;
            return chatUser;
        }

        return new ChatUser();
    }

    public ChatUser(Parcel parcel) {
        // The base class reads its fields first, matching writeToParcel, which calls the base
        // writer before writing its own fields; the rest must keep the same order on both sides.
        super(parcel);
        // isHidden, isOnline and level2 are not in the parcel and come back at their defaults.
        this.rank = parcel.readInt();
        this.isNoble = parcel.readByte() != 0;
        this.isSilent = parcel.readByte() != 0;
        this.isBanned = parcel.readByte() != 0;
        this.giftCount = parcel.readInt();
        this.joinTime = parcel.readLong();
        this.extras2 = parcel.readBundle(ChatUser.class.getClassLoader());
        // isInRoom and isMuted travel as ints rather than bytes, and both sides agree on that.
        this.isInRoom = parcel.readInt() != 0;
        this.score = parcel.readInt();
        this.isMuted = parcel.readInt() != 0;
        vipInfo = parcel.readParcelable(ChatUser.class.getClassLoader());
        propsInfo = parcel.readParcelable(ChatUser.class.getClassLoader());
        parcel.readTypedList(medals, RewardMedal.CREATOR);
        tagline = parcel.readString();
        remark = parcel.readString();
    }

    public void setExtras(Bundle bundle) {
        extras2 = bundle;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setInRoom(boolean inRoom) {
        this.isInRoom = inRoom;
    }

    public void setJoinTime(long join) {
        this.joinTime = join;
    }

    public void setPropsInfo(PropsInfo propsInfo) {
        this.propsInfo = propsInfo;
    }

    public void setMedals(List<RewardMedal> medals) {
        // A null or empty list leaves the current medals untouched; otherwise the new medals are
        // copied into the existing list.
        if (CollectionUtils.isNotEmpty(medals)) {
            this.medals.clear();
            this.medals.addAll(medals);
        }
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public void copyFrom(ChatUser user) {
        this.score = user.score;
        this.rank = user.rank;
        this.isBanned = user.isBanned;
        this.birthday = user.birthday;
        this.vipInfo = user.vipInfo;
        this.propsInfo = user.propsInfo;
        this.remark = user.remark;
        this.tagline = user.tagline;
        // Because setMedals ignores empty lists, a fresher user with no medals does not clear this
        // user's medals.
        this.setMedals(user.getMedals());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof ChatUser) {
            return ((ChatUser) other).id.equals(this.id);
        } else {
            return false;
        }
    }

    @Override
    public boolean isGirl() {
        return "girl".equals(this.gender);
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(this.id)) {
            // A user without an id falls back to the base class hash.
            return super.hashCode();
        }
        return this.id.hashCode();
    }

    @Override
    public ChatUser clone() {
        ChatUser another = (ChatUser) super.clone();

        if (another != null) {
            another.rank = this.rank;
            another.isNoble = this.isNoble;
            another.isSilent = this.isSilent;
            another.isBanned = this.isBanned;
            another.giftCount = this.giftCount;
            another.joinTime = this.joinTime;
            another.extras2 = this.extras2;
            another.isInRoom = this.isInRoom;
            another.score = this.score;
            another.isMuted = this.isMuted;
            another.vipInfo = this.vipInfo;
            another.propsInfo = this.propsInfo;
            // A new list keeps medal changes on the clone from reaching the original; vipInfo,
            // propsInfo and extras2 stay shared references.
            another.medals = new ArrayList<>();
            another.setMedals(this.medals);
            another.tagline = this.tagline;
            another.remark = this.remark;
        }

        return another;
    }

    public Bundle getExtras() {
        return extras2;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public PropsInfo getPropsInfo() {
        return propsInfo != null ? propsInfo : defaultPropsInfo;
    }

    public List<RewardMedal> getMedals() {
        return medals;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        super.writeToParcel(parcel, flag);
        parcel.writeInt(this.rank);
        parcel.writeByte((byte) (this.isNoble ? 1 : 0));
        parcel.writeByte((byte) (this.isSilent ? 1 : 0));
        parcel.writeByte((byte) (this.isBanned ? 1 : 0));
        parcel.writeInt(this.giftCount);
        parcel.writeLong(this.joinTime);
        parcel.writeBundle(this.extras2);
        parcel.writeInt(this.isInRoom ? 1 : 0);
        parcel.writeInt(this.score);
        parcel.writeInt(this.isMuted ? 1 : 0);
        parcel.writeParcelable(vipInfo, 0);
        parcel.writeParcelable(propsInfo, 0);
        parcel.writeTypedList(medals);
        parcel.writeString(tagline);
        parcel.writeString(remark);
    }

    public VipInfo getVipInfo() {
        return vipInfo != null ? vipInfo : defaultVipInfo;
    }

    public boolean isInRoom() {
        return isInRoom;
    }

    public boolean isSameId(String userId) {
        // A null or empty userId never matches, even when this user's id is empty.
        return !TextUtils.isEmpty(userId)
                && userId.equals(this.id);
    }
}
