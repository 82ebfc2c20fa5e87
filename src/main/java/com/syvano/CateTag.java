/*
 * Parcelable category tag holding an id, display name, selection, hot and ranking flags and an
 * image URL. The parcel constructor and writeToParcel keep one fixed field order, and booleans
 * cross the parcel as ints. withCategory is never written, so it comes back false after
 * unparcelling.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

public class CateTag implements Parcelable {

    public String id;
    public String name;
    public boolean selected = false;
    public boolean isHot = false;
    public String imageUrl = "";
    public boolean isRanking = false;
    // Set by whoever opens the tag screen with the tag's category; not parcelled.
    public boolean withCategory;

    /**
     * Order is id, name, selected, isHot, imageUrl, isRanking; booleans read as true only when
     * exactly 1 was written.
     */
    public CateTag(Parcel in) {
        id = in.readString();
        name = in.readString();
        selected = in.readInt() == 1;
        isHot = in.readInt() == 1;
        imageUrl = in.readString();
        isRanking = in.readInt() == 1;
    }

    public static final Creator<CateTag> CREATOR = new Creator<CateTag>() {
        @Override
        public CateTag createFromParcel(Parcel in) {
            return new CateTag(in);
        }

        @Override
        public CateTag[] newArray(int size) {
            return new CateTag[size];
        }
    };

    /**
     * The flags keep their false defaults and imageUrl stays empty.
     */
    public CateTag(String id, String title) {
        this.id = id;
        this.name = title;
    }

    @Override
    public String toString() {
        // Prints name under the label title, e.g. CateTag{id='7', title='Music'}.
        return "CateTag{" +
                "id='" + id + '\'' +
                ", title='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Booleans are written as 1 or 0 to match the reads in the parcel constructor.
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(isHot ? 1 : 0);
        dest.writeString(imageUrl);
        dest.writeInt(isRanking ? 1 : 0);
    }
}
