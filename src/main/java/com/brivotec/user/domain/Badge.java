/*
 * Describes one badge with its text, size, display flags and image references, and travels between
 * components as a Parcel. Images per size and color come from jsonData: getValue parses that JSON
 * object and reads the key a BadgeStyle names. Identity rests on id alone, so two badges with the
 * same id are equal whatever their other fields hold.
 */
package com.brivotec.user.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Badge implements Parcelable {
  public static final Creator<Badge> CREATOR = new Creator<Badge>() {
    @Override
    public Badge createFromParcel(Parcel source) {
      return new Badge(source);
    }

    @Override
    public Badge[] newArray(int size) {
      return new Badge[size];
    }
  };
  public String id = "";
  public String title = "";
  public String description = "";
  public int style = 1;

  public int width;
  public int height;
  public String jsonData;
  public String imageCode = "";
  public boolean grayscale;
  public boolean visible;
  public int sortOrder;
  public String iconUrl;
  public String imageUrl = "";

  public String link = "";

  public Badge() {
  }

  /**
   * Reads the fourteen fields in exactly the order writeToParcel writes them. Adding or moving a
   * field needs the same change in both places, or every later field is read from the wrong slot.
   */
  public Badge(Parcel parcel) {
    this.id = parcel.readString();
    this.title = parcel.readString();
    this.description = parcel.readString();
    this.style = parcel.readInt();
    this.width = parcel.readInt();
    this.height = parcel.readInt();
    this.jsonData = parcel.readString();
    this.imageCode = parcel.readString();
    this.grayscale = parcel.readInt() == 0 ? false : true;
    this.visible = parcel.readInt() == 0 ? false : true;
    this.sortOrder = parcel.readInt();
    this.iconUrl = parcel.readString();
    this.imageUrl = parcel.readString();
    this.link = parcel.readString();
  }

  /**
   * Parses jsonData on every call and returns the string under the style's key; for example, SMALL
   * reads "small_color". A null style, empty data or malformed JSON give "", and optString also
   * gives "" when the key is absent.
   */
  public String getValue(BadgeStyle badgeStyle) {
    if (badgeStyle == null || TextUtils.isEmpty(jsonData)) {
      return "";
    }

    try {
      JSONObject imgJson = new JSONObject(jsonData);
      return imgJson.optString(badgeStyle.resourceSuffix);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || Badge.class != o.getClass()) {
      return false;
    }
    Badge that = (Badge) o;

    return id != null ? id.equals(that.id) : that.id == null;
  }

  @Override
  public int hashCode() {
    return id != null ? id.hashCode() : 0;
  }

  /**
   * Booleans go out as 1 or 0 ints, which the Parcel constructor turns back by testing against 0.
   */
  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(this.id);
    parcel.writeString(this.title);
    parcel.writeString(this.description);
    parcel.writeInt(this.style);
    parcel.writeInt(this.width);
    parcel.writeInt(this.height);
    parcel.writeString(this.jsonData);
    parcel.writeString(this.imageCode);
    parcel.writeInt(this.grayscale ? 1 : 0);
    parcel.writeInt(this.visible ? 1 : 0);
    parcel.writeInt(this.sortOrder);
    parcel.writeString(this.iconUrl);
    parcel.writeString(this.imageUrl);
    parcel.writeString(this.link);
  }

  public enum BadgeStyle {
    LARGE("large_color"),
    GRY("large_black_white"),
    MEDIUM("medium_color"),
    SMALL("small_color");

    public final String resourceSuffix;

    BadgeStyle(String resourceSuffix) {
      this.resourceSuffix = resourceSuffix;
    }
  }
}
