/*
 * Tab list with its version number, mapped from the "list" and "game_tab_ver" JSON keys and
 * parcelled with each item written through GameTabItem's own parcel methods.
 */
package com.brivotec.store.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameTabs implements Parcelable {
    @SerializedName("list")
    public List<GameTabItem> list;

    @SerializedName("game_tab_ver")
    public int gameTabVer;

    public GameTabs() {
    }

    /**
     * Reads the version before the list to mirror writeToParcel; a null list is written as a
     * marker and read back as null rather than as an empty list.
     */
    public GameTabs(Parcel in) {
        this.gameTabVer = in.readInt();
        this.list = in.createTypedArrayList(GameTabItem.CREATOR);
    }

    public List<GameTabItem> getList() {
        return list;
    }

    public int getGameTabVer() {
        return gameTabVer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gameTabVer);
        dest.writeTypedList(this.list);
    }

    public static final Parcelable.Creator<GameTabs> CREATOR = new Creator<GameTabs>() {
        @Override
        public GameTabs createFromParcel(Parcel parcel) {
            return new GameTabs(parcel);
        }

        @Override
        public GameTabs[] newArray(int size) {
            return new GameTabs[size];
        }
    };
}
