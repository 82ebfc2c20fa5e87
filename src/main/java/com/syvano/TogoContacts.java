/*
 * Phone contact with a checked flag for selection lists. It is parceled as name, phone, then one
 * checked byte, and ordered by name with case ignored.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class TogoContacts implements Parcelable, Comparable<TogoContacts> {

    public boolean checked;
    public String contactName = "";
    public String phone = "";

    /**
     * The type argument is ignored; fields start empty and unchecked.
     */
    public TogoContacts(int type) {
    }

    public TogoContacts(Parcel in) {
        contactName = in.readString();
        phone = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactName);
        dest.writeString(phone);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<TogoContacts> CREATOR = new Creator<TogoContacts>() {
        @Override
        public TogoContacts createFromParcel(Parcel in) {
            return new TogoContacts(in);
        }

        @Override
        public TogoContacts[] newArray(int size) {
            return new TogoContacts[size];
        }
    };

    public String toString() {
        return "##contactName: " + this.contactName + " ## contactNum: " + this.phone;
    }

    @Override
    public int compareTo(@NonNull TogoContacts contacts1) {
        // Case is ignored, so "anna" and "Anna" give 0, and a sorted set would keep only one of
        // them.
        return contactName.compareToIgnoreCase(contacts1.contactName);
    }

    /**
     * Same as the constructor; type has no effect.
     */
    public static TogoContacts create(int type) {
        return new TogoContacts(type);
    }
}
