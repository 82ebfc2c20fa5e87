/*
 * Holds a label's name, color and icon strings, each defaulting to "", and parcels them as three
 * strings. The Parcel constructor reads them in the same order writeToParcel writes them, so a new
 * field must go at the same position in both.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomLabel implements Parcelable {

    public String name = "";
    public String color = "";
    public String icon = "";

    public RoomLabel() {
    }

    public RoomLabel(Parcel in) {
        // A null string written by writeToParcel comes back as null here and replaces the ""
        // default.
        name = in.readString();
        color = in.readString();
        icon = in.readString();
    }

    public static final Creator<RoomLabel> CREATOR = new Creator<RoomLabel>() {
        @Override
        public RoomLabel createFromParcel(Parcel in) {
            return new RoomLabel(in);
        }

        @Override
        public RoomLabel[] newArray(int size) {
            return new RoomLabel[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(color);
        parcel.writeString(icon);
    }
}
