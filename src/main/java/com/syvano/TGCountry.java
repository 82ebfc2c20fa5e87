/*
 * Country entry for a selectable list. It adds a popular flag and a list of languages to the name
 * and code of TGLocal, checks whether one of those languages has a given code, and builds a flag
 * image URL from the code. In a Parcel it writes the base fields first, then popular, then the
 * languages.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TGCountry extends TGLocal implements Parcelable {

    public boolean popular = false;
    public String id = "";
    /** Whether its languages are shown under it in the country list. */
    public boolean expanded;
    public List<TGLanguage> languages = new ArrayList<>();

    public TGCountry() {

    }

    public TGCountry(Parcel in) {
        super(in);
        popular = in.readByte() != 0;
        // Reads must follow writeToParcel order: base name and code, one popular byte, then the
        // typed language list. id and expanded are not in the parcel, so they keep their field
        // defaults.
        languages = in.createTypedArrayList(TGLanguage.CREATOR);
    }

    public TGCountry(String name, String code) {
        super();
        this.name = name;
        this.code = code;
    }

    @Override
    public int getItemType() {
        return 100;
    }

    public String getFlagUrl() {
        // Lower-cases the code, so "US" gives a path ending in us.png.
        String iso2 = code.toLowerCase();
        return String.format("http://static2.cdn.example/country-flags/png/%s.png", iso2);
    }

    public boolean hasLanguage(String language) {
        // Null or empty input returns false without scanning the list.
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        for (TGLanguage country : languages) {
            if (country.code.equalsIgnoreCase(language)) {
                return true;
            }
        }

        return false;
    }

    public static final Creator<TGCountry> CREATOR = new Creator<TGCountry>() {
        @Override
        public TGCountry createFromParcel(Parcel in) {
            return new TGCountry(in);
        }

        @Override
        public TGCountry[] newArray(int size) {
            return new TGCountry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (popular ? 1 : 0));
        dest.writeTypedList(languages);
    }
}
