/*
 * Holds a medal reward's id, name, icon and duration, and carries them between Android components
 * as a Parcelable.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardMedal implements Parcelable {
  public String id;
  public String name;
  public String icon;
  public long duration;

  public RewardMedal() {
    this.id = "";
    this.name = "";
    this.icon = "";
    this.duration = 0L;
  }

  public RewardMedal(Parcel parcel) {
    this.id = "";
    this.name = "";
    this.icon = "";
    this.duration = 0L;
    // Reads must match writeToParcel's order of id, name, icon, duration; the defaults above are
    // replaced by whatever was written, null strings included.
    this.id = parcel.readString();
    this.name = parcel.readString();
    this.icon = parcel.readString();
    this.duration = parcel.readLong();
  }

  public String getIcon() {
    return this.icon;
  }

  public String getName() {
    return this.name;
  }

  public long getDuration() {
    return this.duration;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Any change to this order needs the same change in the Parcel constructor.
    parcel.writeString(this.id);
    parcel.writeString(this.name);
    parcel.writeString(this.icon);
    parcel.writeLong(this.duration);
  }

  public static final Parcelable.Creator<RewardMedal> CREATOR = new Parcelable.Creator<RewardMedal>() {
    @Override
    public RewardMedal createFromParcel(Parcel parcel) {
      return new RewardMedal(parcel);
    }

    @Override
    public RewardMedal[] newArray(int size) {
      return new RewardMedal[size];
    }
  };
}
