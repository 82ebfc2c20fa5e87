/*
 * Holds a contact's name, address, type and selection flag, and passes them between Android
 * components as a Parcel. Contacts sort by the first letter of the name alone. Two contacts are
 * equal only when both are valid and have the same type.
 */
package com.brivotec.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class MrcdContact implements Parcelable, Comparable {

  public int type = 0;
  public String name = "";
  public String address = "";
  public boolean selected = false;


  /**
   * Reads fields in the order writeToParcel writes them. Type is not in the parcel, so an
   * unparcelled contact keeps type 0.
   */
  public MrcdContact(Parcel parcel) {
    name = parcel.readString();
    address = parcel.readString();
    selected = parcel.readByte() != 0;
  }

  public final boolean isValid() {
    return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(address);
  }

  @Override
  public int compareTo(@NonNull Object o) {
    // Compares only the first character, ignoring case, so "anna" and "Alex" compare as 0. An
    // empty name makes charAt(0) throw.
    return String.valueOf(name.charAt(0)).compareToIgnoreCase(String.valueOf(((MrcdContact) o).name.charAt(0)));
  }

  public static final Creator<MrcdContact> CREATOR = new Creator<MrcdContact>() {
    @Override
    public MrcdContact createFromParcel(Parcel parcel) {
      return new MrcdContact(parcel);
    }

    @Override
    public MrcdContact[] newArray(int i) {
      return new MrcdContact[i];
    }
  };

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MrcdContact.class != o.getClass()) {
      return false;
    }
    MrcdContact other = (MrcdContact) o;
    if (other.type != this.type) {
      return false;
    }
    if (isValid() && other.isValid()) {
      return this.name.equals(other.name) && this.address.equals(other.address);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return this.name.hashCode();
  }

  @Override
  public String toString() {
    return "##contactName: " + name + " ## contactAddr: " + address;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(name);
    parcel.writeString(address);
    parcel.writeByte((byte)(selected ? 1 : 0));
  }
}
