/*
 * A parcelable daily-task entry whose ten fields serve under two sets of names. The plain getters
 * and setters use the fields directly, while getId, getDeepLink, getIconUrl, getRewardIconUrl,
 * getRewardCount, getRewardMultiple and getRewardType read the same fields, so a setter such as
 * setIcon feeds both getIcon and getId. The Parcel constructor and writeToParcel share one field
 * order.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatDailyTaskItem implements Parcelable {
    public static final Parcelable.Creator<ChatDailyTaskItem> CREATOR = new Parcelable.Creator<ChatDailyTaskItem>() {
        @Override
        public ChatDailyTaskItem createFromParcel(Parcel parcel) {
            return new ChatDailyTaskItem(parcel);
        }

        @Override
        public ChatDailyTaskItem[] newArray(int i) {
            return new ChatDailyTaskItem[i];
        }
    };
    public String actionUrl;
    public String description;
    public boolean done;
    public String icon;
    public boolean optional;
    public int progress;
    public String rewardText;
    public int reward;
    public String title;
    public int total;

    public ChatDailyTaskItem() {
    }

    /**
     * Reads title, description, progress, done, actionUrl, icon, optional, rewardText, reward,
     * total; the two booleans are single bytes, non-zero meaning true.
     */
    public ChatDailyTaskItem(Parcel parcel) {
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.progress = parcel.readInt();
        this.done = parcel.readByte() != 0;
        this.actionUrl = parcel.readString();
        this.icon = parcel.readString();
        this.optional = parcel.readByte() != 0;
        this.rewardText = parcel.readString();
        this.reward = parcel.readInt();
        this.total = parcel.readInt();
    }

    public String getRewardText() {
        return this.rewardText;
    }

    public String getTitle() {
        return this.title;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public String getIcon() {
        return this.icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTotal() {
        return this.total;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getDescription() {
        return this.description;
    }

    public int getReward() {
        return this.reward;
    }

    /**
     * The readers' names for what ChatDailyTaskItemParser stores: the task's "id" in icon, its
     * "deep_link" in rewardText, its "icon" in actionUrl, its "task_type" in reward, the reward's
     * "icon" and "count" in description and progress, the check-in combo (the reward's multiple) in
     * total.
     */
    public String getId() {
        // After setIcon("42") this returns "42"; whatever changes icon changes the id too.
        return this.icon;
    }

    public String getDeepLink() {
        // Shares rewardText, so setRewardText changes this value and getRewardText returns the
        // same string.
        return this.rewardText;
    }

    public String getIconUrl() {
        // Shares actionUrl with getActionUrl; one call to setActionUrl sets both.
        return this.actionUrl;
    }

    public String getRewardIconUrl() {
        // Shares description, so getDescription returns the same string.
        return this.description;
    }

    public int getRewardCount() {
        // Shares progress: setProgress(3) makes both getProgress and this return 3.
        return this.progress;
    }

    public int getRewardMultiple() {
        // Shares total, so setTotal also sets the multiple that getTotal returns.
        return this.total;
    }

    public int getRewardType() {
        // Shares reward with getReward and setReward.
        return this.reward;
    }

    public boolean isOptional() {
        return this.optional;
    }

    public boolean isDone() {
        return this.done;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setRewardText(String str) {
        this.rewardText = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setActionUrl(String str) {
        this.actionUrl = str;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setTotal(int i) {
        this.total = i;
    }

    public void setProgress(int i) {
        this.progress = i;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setReward(int i) {
        this.reward = i;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must stay in step with the Parcel constructor; a write moved or added here shifts every
        // value read after it.
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeInt(this.progress);
        parcel.writeByte(this.done ? (byte) 1 : (byte) 0);
        parcel.writeString(this.actionUrl);
        parcel.writeString(this.icon);
        parcel.writeByte(this.optional ? (byte) 1 : (byte) 0);
        parcel.writeString(this.rewardText);
        parcel.writeInt(this.reward);
        parcel.writeInt(this.total);
    }
}
