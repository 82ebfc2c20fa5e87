/*
 * A parcelable daily-task snapshot: three lists of ChatDailyTaskItem (tasks, rewards, bonus tasks)
 * plus a refresh time, level, claimed flag, points and streak. The no-argument constructor leaves
 * the lists null and the setters keep whatever list reference they are given, so the object shares
 * lists with its caller. Parcelling writes the three lists first, in that order, then the scalars.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatDailyTask implements Parcelable {
  public static final Creator<ChatDailyTask> CREATOR =
      new Creator<ChatDailyTask>() {
        @Override
        public ChatDailyTask createFromParcel(Parcel parcel) {
          return new ChatDailyTask(parcel);
        }

        @Override
        public ChatDailyTask[] newArray(int size) {
          return new ChatDailyTask[size];
        }
      };
  public List<ChatDailyTaskItem> bonusTasks;
  public boolean claimed;
  public int level;
  public int points;
  public long refreshTime;
  public List<ChatDailyTaskItem> rewards;
  public int streak;
  public List<ChatDailyTaskItem> tasks;

  public ChatDailyTask() {
  }

  public ChatDailyTask(Parcel parcel) {
    // Reads in the exact order writeToParcel writes: tasks, rewards, bonusTasks, refreshTime,
    // level, claimed, points, streak; reordering either side alone shifts every later value.
    this.tasks = parcel.createTypedArrayList(ChatDailyTaskItem.CREATOR);
    this.rewards = parcel.createTypedArrayList(ChatDailyTaskItem.CREATOR);
    this.bonusTasks = parcel.createTypedArrayList(ChatDailyTaskItem.CREATOR);
    this.refreshTime = parcel.readLong();
    this.level = parcel.readInt();
    // claimed is one byte, read as true for any non-zero value.
    this.claimed = parcel.readByte() != 0;
    this.points = parcel.readInt();
    this.streak = parcel.readInt();
  }

  public int getPoints() {
    return this.points;
  }

  public List<ChatDailyTaskItem> getRewards() {
    return this.rewards;
  }

  public List<ChatDailyTaskItem> getBonusTasks() {
    return this.bonusTasks;
  }

  public int getStreak() {
    return this.streak;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public List<ChatDailyTaskItem> getTasks() {
    return this.tasks;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setClaimed(boolean claimed) {
    this.claimed = claimed;
  }

  public void setPoints(int points) {
    this.points = points;
  }

  public void setRefreshTime(long refreshTime) {
    this.refreshTime = refreshTime;
  }

  public void setRewards(List<ChatDailyTaskItem> rewards) {
    this.rewards = rewards;
  }

  public void setBonusTasks(List<ChatDailyTaskItem> bonusTasks) {
    this.bonusTasks = bonusTasks;
  }

  public void setStreak(int streak) {
    this.streak = streak;
  }

  public void setTasks(List<ChatDailyTaskItem> tasks) {
    this.tasks = tasks;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // writeTypedList also accepts a null list, which createTypedArrayList reads back as null, so
    // lists never set stay null after a round trip.
    parcel.writeTypedList(this.tasks);
    parcel.writeTypedList(this.rewards);
    parcel.writeTypedList(this.bonusTasks);
    parcel.writeLong(this.refreshTime);
    parcel.writeInt(this.level);
    parcel.writeByte(this.claimed ? (byte) 1 : 0);
    parcel.writeInt(this.points);
    parcel.writeInt(this.streak);
  }
}
