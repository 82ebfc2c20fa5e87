/*
 * Language entry listed under a country. It adds a local name and a display name to the base name
 * and code, and parcels them after the base fields in the same order the constructor reads them
 * back.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

public class TGLanguage extends TGLocal implements Parcelable {

    public String localName = "";
    public String displayName = "";

    /**
     * Not written to the parcel, so a copy read back starts unselected.
     */
    public boolean selected = false;

    public TGLanguage() {

    }

    public TGLanguage(Parcel in) {
        super(in);
        localName = in.readString();
        displayName = in.readString();
    }

    @Override
    public int getItemType() {
        // Differs from the country (100) and base (0) values, giving each class its own item type.
        return 200;
    }


    public static final Creator<TGLanguage> CREATOR = new Creator<TGLanguage>() {
        @Override
        public TGLanguage createFromParcel(Parcel in) {
            return new TGLanguage(in);
        }

        @Override
        public TGLanguage[] newArray(int size) {
            return new TGLanguage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localName);
        dest.writeString(displayName);
    }
}
