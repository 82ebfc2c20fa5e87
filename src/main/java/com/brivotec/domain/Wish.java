/*
 * Models a gift wish: which gift and how many are wanted, how many have arrived, its status, the
 * top sender, the owner and a list position. Instances cross component boundaries through a
 * Parcel. toJson turns a wish into JSON, and toString uses that JSON. Identity rests on id alone,
 * because equals and hashCode ignore every other field.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.u.session.DefaultSession;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

public class Wish implements Parcelable {
    public int id;
    public int giftId;
    public int giftCount;
    public int completeCount;
    public String giftIcon = "";
    public String wishTitle = "";

    public String status = "";

    public String topSenderId = "";
    public String topSenderAvatar = "";
    public int topCount;


    public String ownerId = "";
    public String ownerName = "";
    public String ownerAvatar = "";

    /**
     * position is parcelled but toJson leaves it out.
     */
    public int position;

    public Wish() {

    }

    public Wish(Parcel in) {
        id = in.readInt();
        giftId = in.readInt();
        giftCount = in.readInt();
        completeCount = in.readInt();
        giftIcon = in.readString();
        wishTitle = in.readString();
        status = in.readString();
        topSenderId = in.readString();
        topSenderAvatar = in.readString();
        topCount = in.readInt();

        ownerId = in.readString();
        ownerName = in.readString();
        ownerAvatar = in.readString();

        position = in.readInt();
    }

    public boolean isDone() {
        // Only the exact, case-sensitive status "done" counts as finished. Any other value,
        // including "", means not done.
        return "done".equals(status);
    }

    public boolean isOwner() {
        // Asks the DefaultSession singleton whether ownerId is its current user, so the answer
        // depends on session state at the moment of the call.
        return DefaultSession.getInstance().isCurrentUser(ownerId);
    }

    public boolean isValid() {
        // An id of 0 counts as invalid, and 0 is what a Wish built with the no-argument
        // constructor holds.
        return id > 0;
    }

    public static final Creator<Wish> CREATOR = new Creator<Wish>() {
        @Override
        public Wish createFromParcel(Parcel in) {
            return new Wish(in);
        }

        @Override
        public Wish[] newArray(int size) {
            return new Wish[size];
        }
    };

    public JSONObject toJson() {
        JsonBuilder.JsonParamsBuilder jsonParamsBuilder = JsonBuilder.newBuilder();
        jsonParamsBuilder.put("id", id);
        jsonParamsBuilder.put("gift_id", giftId);
        jsonParamsBuilder.put("gift_count", giftCount);
        jsonParamsBuilder.put("gift_icon", giftIcon);
        jsonParamsBuilder.put("wish_title", wishTitle);
        jsonParamsBuilder.put("status", status);
        jsonParamsBuilder.put("complete_count", completeCount);

        // The nested top_sender object is written only when topSenderId is non-empty, so
        // topSenderAvatar and topCount are dropped from the JSON when no sender id is set.
        // wish_owner below follows the same rule, keyed on ownerId.
        if (!TextUtils.isEmpty(topSenderId)) {
            JsonBuilder.JsonParamsBuilder topSenderBuilder = JsonBuilder.newBuilder();
            topSenderBuilder.put("user_id", topSenderId);
            topSenderBuilder.put("avatar", topSenderAvatar);
            topSenderBuilder.put("top_count", topCount);
            jsonParamsBuilder.put("top_sender", topSenderBuilder.build());
        }

        if (!TextUtils.isEmpty(ownerId)) {
            JsonBuilder.JsonParamsBuilder ownerBuilder = JsonBuilder.newBuilder();
            ownerBuilder.put("id", ownerId);
            ownerBuilder.put("avatar", ownerAvatar);
            ownerBuilder.put("name", ownerName);
            jsonParamsBuilder.put("wish_owner", ownerBuilder.build());
        }
        return jsonParamsBuilder.build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Wish)) {
            return false;
        }

        Wish other = (Wish) obj;
        if (!other.isValid()) {
            return false;
        }

        return this.id == other.id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, which also compares id alone.
        return id;
    }

    @NonNull
    @Override
    public String toString() {
        JSONObject jsonObject = toJson();
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, with ints and strings interleaved, must match the Parcel
        // constructor read for read, since values are taken back by position.
        dest.writeInt(id);
        dest.writeInt(giftId);
        dest.writeInt(giftCount);
        dest.writeInt(completeCount);
        dest.writeString(giftIcon);
        dest.writeString(wishTitle);
        dest.writeString(status);
        dest.writeString(topSenderId);
        dest.writeString(topSenderAvatar);
        dest.writeInt(topCount);

        dest.writeString(ownerId);
        dest.writeString(ownerName);
        dest.writeString(ownerAvatar);
        dest.writeInt(position);
    }
}
