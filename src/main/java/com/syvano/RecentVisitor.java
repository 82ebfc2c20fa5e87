/*
 * Holds a visitor count and a list of TGUser visitors, and moves both through a Parcel: the list
 * first as a typed list, then the count.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecentVisitor implements Parcelable {
    /**
     * The count is stored on its own and is not derived from the size of visitors.
     */
    public int count;
    public List<TGUser> visitors;

    public RecentVisitor() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and read back as null by createTypedArrayList.
        dest.writeTypedList(this.visitors);
        dest.writeInt(this.count);
    }

    public RecentVisitor(Parcel in) {
        // Rebuilds each visitor through TGUser.CREATOR, in the order writeToParcel wrote them,
        // before reading the count.
        this.visitors = in.createTypedArrayList(TGUser.CREATOR);
        this.count = in.readInt();
    }

    public static final Creator<RecentVisitor> CREATOR = new Creator<RecentVisitor>() {
        @Override
        public RecentVisitor createFromParcel(Parcel source) {
            return new RecentVisitor(source);
        }

        @Override
        public RecentVisitor[] newArray(int size) {
            return new RecentVisitor[size];
        }
    };
}
