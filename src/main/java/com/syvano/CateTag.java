package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

public class CateTag implements Parcelable {

    public String id;
    public String title;
    public boolean selected = false;
    public boolean hot = false;
    public String icon = "";
    public boolean enabled = false;

    public CateTag(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side breaks
        // the other.
        id = in.readString();
        title = in.readString();
        // Booleans travel as 1 or 0; any other int reads as false.
        selected = in.readInt() == 1;
        hot = in.readInt() == 1;
        icon = in.readString();
        enabled = in.readInt() == 1;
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
     * Leaves icon empty and all flags false.
     */
    public CateTag(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public String toString() {
        // Only id and title are shown; the flags and icon are left out.
        return "CateTag{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(hot ? 1 : 0);
        dest.writeString(icon);
        dest.writeInt(enabled ? 1 : 0);
    }
}
