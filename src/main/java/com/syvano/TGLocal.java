/*
 * Base for country and language entries. It holds a name and a code, both empty strings by
 * default, and parcels them as two strings, name first.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

public class TGLocal implements Parcelable {

    public String name = "";
    public String code = "";

    public TGLocal() {

    }

    /**
     * The subclass parcel constructors call this first, so their own fields follow name and code
     * in the stream.
     */
    public TGLocal(Parcel in) {
        name = in.readString();
        code = in.readString();
    }

    public int getItemType() {
        return 0;
    }

    public static final Creator<TGLocal> CREATOR = new Creator<TGLocal>() {
        @Override
        public TGLocal createFromParcel(Parcel in) {
            return new TGLocal(in);
        }

        @Override
        public TGLocal[] newArray(int size) {
            return new TGLocal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }
}
