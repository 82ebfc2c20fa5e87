/*
 * Holds one picked media entry (type and category codes, file path, display name, title, content
 * Uri and size) and passes it between Android components as a Parcelable. Instances come from the
 * no-arg constructor, from the create and createPlaceholder factories, or from CREATOR, which
 * rebuilds them through the Parcel constructor. The is* checks and getFolderName then read the
 * public fields directly.
 */
package com.brivotec.media.picker.domain;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class MediaItem implements Parcelable {
   public int type;

   public int category;

   public String title;

   public String path = "";

   public String name = "";

   public Uri uri;

   public long size;

   public MediaItem() {
  }

   /**
    * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
    * every later value.
    */
   public MediaItem(Parcel in) {
      this.type = in.readInt();
      this.category = in.readInt();
      this.path = in.readString();
      this.name = in.readString();
      this.title = in.readString();
      this.uri = in.readParcelable(Uri.class.getClassLoader());
   }

   /**
    * Stores the argument in category, not type, and always sets type to 1, so isImage is true only
    * when the argument is 1.
    */
   public static MediaItem create(int type, String path) {
      MediaItem item = new MediaItem();
      item.category = type;
      item.type = 1;
      item.path = path;
      return item;
   }

   public static MediaItem createPlaceholder() {
      MediaItem item = new MediaItem();
      item.type = 2;
      item.category = 1;
      item.path = "";
      return item;
   }

   public int describeContents() {
      return 0;
   }

   public boolean isImage() {
      return this.category == 1 && this.type == 1;
   }

   public boolean isAudio() {
      return this.category == 3;
   }

   public boolean isVideo() {
      return this.category == 10 && this.type == 1;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.type);
      dest.writeInt(this.category);
      dest.writeString(this.path);
      dest.writeString(this.name);
      dest.writeString(this.title);
      dest.writeParcelable(this.uri, flags);
   }

   // Name of the directory that directly contains the file at path, or "" if there is none.
   public String getFolderName() {
      if (!TextUtils.isEmpty(this.path)) {
         // For "/sdcard/DCIM/Camera/a.jpg" the split gives ["", "sdcard", "DCIM", "Camera",
         // "a.jpg"] and "Camera" is returned; a bare "a.jpg" yields one element and falls through
         // to "".
         String[] splitPath = this.path.split(File.separator);
         if (splitPath.length >= 2) {
            return splitPath[splitPath.length - 2];
         }
      }

      return "";
   }

   public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
      public MediaItem createFromParcel(Parcel in) {
         return new MediaItem(in);
      }

      public MediaItem[] newArray(int size) {
         return new MediaItem[size];
      }
   };
}
