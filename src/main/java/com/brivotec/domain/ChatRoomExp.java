/*
 * Carries a chat room's level progress: the current level and experience, the experience cap, a
 * reward level, display text, a badge URL and the list of level rewards. It passes these between
 * components as a Parcelable, and the parcel constructor and writeToParcel share one field order.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatRoomExp implements Parcelable {
    public static final Creator<ChatRoomExp> CREATOR = new Creator<ChatRoomExp>() {
        @Override
        public ChatRoomExp createFromParcel(Parcel parcel) {
            return new ChatRoomExp(parcel);
        }

        @Override
        public ChatRoomExp[] newArray(int i) {
            return new ChatRoomExp[i];
        }
    };
    public int level;
    public int exp;
    public int rewardLevel;
    public int maxExp;
    public String name;
    public String description;
    public String badgeUrl;
    /**
     * Starts as an empty list, so the parcel constructor can fill it in place and addReward never
     * sees null.
     */
    public List<ChatroomLevelReward> rewards = new ArrayList<>();

    public ChatRoomExp() {

    }

    public ChatRoomExp(Parcel in) {
        level = in.readInt();
        exp = in.readInt();
        maxExp = in.readInt();
        rewardLevel = in.readInt();
        name = in.readString();
        description = in.readString();
        badgeUrl = in.readString();
        // Appends the rewards written by writeTypedList and rebuilds each one through the reward
        // class's CREATOR.
        in.readTypedList(rewards, ChatroomLevelReward.CREATOR);
    }

    public static String formatIconUrl(int label) {
        // Locale.US keeps the level number in ASCII digits whatever the device language, so level
        // 5 always puts 5 into the path.
        return String.format(Locale.US, "http://static2.level-assets.example/chatroom/level/%d.png", label);
    }

    public ChatRoomExp addReward(ChatroomLevelReward reward) {
        // Returns this, so several rewards can be added in one chained expression.
        rewards.add(reward);
        return this;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getExp() {
        return exp;
    }

    public int getRewardLevel() {
        return rewardLevel;
    }

    public List<ChatroomLevelReward> getRewards() {
        // Returns the live list, so the caller's changes alter this object's rewards.
        return rewards;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setMaxExp(int currentExp) {
        this.maxExp = currentExp;
    }

    public void setLevel(int currentLevel) {
        this.level = currentLevel;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setRewardLevel(int rewardLevel) {
        this.rewardLevel = rewardLevel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(level);
        parcel.writeInt(exp);
        parcel.writeInt(maxExp);
        parcel.writeInt(rewardLevel);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(badgeUrl);
        parcel.writeTypedList(rewards);
    }
}
