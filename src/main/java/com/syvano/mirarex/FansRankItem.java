/*
 * Ranking entry made parcelable so FansRank can write its list. CREATOR is the factory FansRank's
 * createTypedArrayList uses to rebuild each element through the Parcel constructor.
 */
package com.syvano.mirarex;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvano.RankItem;

public class FansRankItem extends RankItem implements Parcelable {

    public FansRankItem() {

    }

    public FansRankItem(Parcel in) {

    }

    public static final Creator<FansRankItem> CREATOR = new Creator<FansRankItem>() {
        @Override
        public FansRankItem createFromParcel(Parcel in) {
            return new FansRankItem(in);
        }

        @Override
        public FansRankItem[] newArray(int size) {
            return new FansRankItem[size];
        }
    };
}
