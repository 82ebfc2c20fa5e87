/*
 * Tab entry with a name and type, filled from JSON by Gson and passed between components as a
 * Parcelable.
 */
package com.brivotec.store.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameTabItem implements Parcelable {
    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    /**
     * No-argument constructor for Gson, which leaves both fields null until they are set.
     */
    public GameTabItem() { }

    /**
     * Reads name then type, the same order writeToParcel writes them; changing one side without
     * the other swaps the two strings.
     */
    public GameTabItem(Parcel parcel) {
        this.name = parcel.readString();
        this.type = parcel.readString();
    }

    public GameTabItem(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    public static final Parcelable.Creator<GameTabItem> CREATOR = new Parcelable.Creator<GameTabItem>() {
        @Override
        public GameTabItem createFromParcel(Parcel parcel) {
            return new GameTabItem(parcel);
        }

        @Override
        public GameTabItem[] newArray(int size) {
            return new GameTabItem[size];
        }
    };
}
