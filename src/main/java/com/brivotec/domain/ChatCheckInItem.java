/*
 * A parcelable check-in entry with a name, title, subtitle, points, day count, bonus, icon and two
 * flags, checked and completed, exposed through plain getters and setters. The strings name, title
 * and subtitle start as "" so a new item has no null text, while icon starts null. The Parcel
 * constructor and writeToParcel share one field order.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ChatCheckInItem implements Parcelable {
    public static final Parcelable.Creator<ChatCheckInItem> CREATOR = new Parcelable.Creator<ChatCheckInItem>() {
        @Override
        public ChatCheckInItem createFromParcel(Parcel parcel) {
            return new ChatCheckInItem(parcel);
        }

        @Override
        public ChatCheckInItem[] newArray(int i) {
            return new ChatCheckInItem[i];
        }
    };
    public int bonus;
    public boolean checked;
    public boolean completed;
    public int days;
    public String icon;
    public String name;
    public int points;
    public String subtitle;
    public String title;

    public ChatCheckInItem() {
        this.name = "";
        this.title = "";
        this.subtitle = "";
    }

    /**
     * Defaults are set first and then overwritten from the parcel in writeToParcel's order; a null
     * written for a string reads back as null.
     */
    public ChatCheckInItem(Parcel parcel) {
        this.name = "";
        this.title = "";
        this.subtitle = "";
        this.name = parcel.readString();
        this.title = parcel.readString();
        this.points = parcel.readInt();
        this.days = parcel.readInt();
        // Each flag is one byte, non-zero meaning true.
        this.checked = parcel.readByte() != 0;
        this.completed = parcel.readByte() != 0;
        this.subtitle = parcel.readString();
        this.bonus = parcel.readInt();
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getBonus() {
        return this.bonus;
    }

    public int getPoints() {
        return this.points;
    }

    public int getDays() {
        return this.days;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getName() {
        return this.name;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so a title cleared with setTitle(null)
     * or setTitle("") makes this false.
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(this.title);
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setBonus(int i) {
        this.bonus = i;
    }

    public void setPoints(int i) {
        this.points = i;
    }

    public void setDays(int i) {
        this.days = i;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes name, title, points, days, checked, completed, subtitle, bonus; a field added
        // here must be read at the same position in the Parcel constructor or every later read is
        // misaligned.
        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeInt(this.points);
        parcel.writeInt(this.days);
        parcel.writeByte(this.checked ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.completed ? (byte) 1 : (byte) 0);
        parcel.writeString(this.subtitle);
        parcel.writeInt(this.bonus);
    }
}
