/*
 * Holds seven strings, each defaulting to empty, and carries them across a Parcel: writeToParcel
 * writes them in a fixed order and the Parcel constructor reads them back in that same order.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The phone and the Facebook, Google and Twitter accounts bound to the user. For Google the name
 * shown is the account's mail. Parcelable as part of the user.
 */
public class TgThirdPartyAccountInfo implements Parcelable {
    public String phoneNumber = "";
    public String facebookId = "";
    public String facebookName = "";
    public String googleId = "";
    public String googleName = "";
    public String twitterId = "";
    public String twitterName = "";

    public TgThirdPartyAccountInfo() {
    }

    /**
     * Reads must follow writeToParcel field by field; a field added to only one side, or at a
     * different position, shifts every later value into the wrong field.
     */
    public TgThirdPartyAccountInfo(Parcel in) {
        // A field set to null before writing reads back as null, not as the empty default.
        phoneNumber = in.readString();
        facebookId = in.readString();
        facebookName = in.readString();
        googleId = in.readString();
        googleName = in.readString();
        twitterId = in.readString();
        twitterName = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(facebookId);
        dest.writeString(facebookName);
        dest.writeString(googleId);
        dest.writeString(googleName);
        dest.writeString(twitterId);
        dest.writeString(twitterName);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the object when it is read from a parcel.
     */
    public static final Creator<TgThirdPartyAccountInfo> CREATOR = new Creator<TgThirdPartyAccountInfo>() {
        @Override
        public TgThirdPartyAccountInfo createFromParcel(Parcel source) {
            return new TgThirdPartyAccountInfo(source);
        }

        @Override
        public TgThirdPartyAccountInfo[] newArray(int size) {
            return new TgThirdPartyAccountInfo[size];
        }
    };
}
