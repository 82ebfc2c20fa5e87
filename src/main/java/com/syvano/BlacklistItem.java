/*
 * Parcelable pairing a user id with its TGUser, so a blacklist entry can travel between Android
 * components. The parcel constructor and writeToParcel must handle the two fields in the same
 * order.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

public class BlacklistItem implements Parcelable {
    public String userId;
    public TGUser user = new TGUser();

    /**
     * Reads userId, then user, mirroring writeToParcel; reordering either side corrupts the entry.
     */
    public BlacklistItem(Parcel in) {
        userId = in.readString();
        // Replaces the default TGUser with whatever was parcelled.
        user = in.readParcelable(TGUser.class.getClassLoader());
    }

    public static final Creator<BlacklistItem> CREATOR = new Creator<BlacklistItem>() {
        @Override
        public BlacklistItem createFromParcel(Parcel in) {
            return new BlacklistItem(in);
        }

        @Override
        public BlacklistItem[] newArray(int size) {
            return new BlacklistItem[size];
        }
    };

    public BlacklistItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeParcelable(user, flags);
    }
}
