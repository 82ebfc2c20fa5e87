/*
 * Holds a list of ranking items with a rank and a fan count, and carries them through an Android
 * Parcel. The Parcel constructor reads fields in the order writeToParcel writes them: the typed
 * item list, then rank, then fansCount. CREATOR is what the framework calls to rebuild instances.
 */
package com.syvano.mirarex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FansRank implements Parcelable {
    public ArrayList<FansRankItem> items = new ArrayList<>();
    public int rank;
    public int fansCount;

    public FansRank() {

    }


    public FansRank(Parcel in) {
        items = in.createTypedArrayList(FansRankItem.CREATOR);
        rank = in.readInt();
        fansCount = in.readInt();
    }

    public static final Creator<FansRank> CREATOR = new Creator<FansRank>() {
        @Override
        public FansRank createFromParcel(Parcel in) {
            return new FansRank(in);
        }

        @Override
        public FansRank[] newArray(int size) {
            return new FansRank[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
        dest.writeInt(rank);
        dest.writeInt(fansCount);
    }
}
