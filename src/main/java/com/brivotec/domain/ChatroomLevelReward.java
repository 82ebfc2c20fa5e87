/*
 * Maps a level reward from JSON onto the inherited level-info fields and passes it between
 * components as a Parcelable; the parcel constructor reads in the order writeToParcel writes.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

import app.user.model.LevelInfo;

import org.json.JSONObject;

public class ChatroomLevelReward extends LevelInfo implements Parcelable {

    public ChatroomLevelReward() {

    }

    public static final Creator<ChatroomLevelReward> CREATOR = new Creator<ChatroomLevelReward>() {
        @Override
        public ChatroomLevelReward createFromParcel(Parcel source) {
            return new ChatroomLevelReward(source);
        }

        @Override
        public ChatroomLevelReward[] newArray(int size) {
            return new ChatroomLevelReward[size];
        }
    };

    public ChatroomLevelReward(JSONObject item) {
        // Keys land in fields with other names: type in subtitle, url in title, valid_days in
        // days, title in text and count in exp. A missing key gives an empty string or 0.
        this.subtitle = item.optString("type");
        this.title = item.optString("url");
        this.days = item.optInt("valid_days");
        this.text = item.optString("title");
        this.exp = item.optInt("count");
    }

    public ChatroomLevelReward(Parcel parcel) {
        subtitle = parcel.readString();
        title = parcel.readString();
        text = parcel.readString();
        days = parcel.readInt();
        exp = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subtitle);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeInt(this.days);
        dest.writeInt(this.exp);
    }
}
