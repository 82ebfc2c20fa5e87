/*
 * A parcelable pair of two ints, coins and price, with no behaviour beyond carrying them across a
 * Parcel.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatBarragePrice implements Parcelable {
    public static final Parcelable.Creator<ChatBarragePrice> CREATOR = new Parcelable.Creator<ChatBarragePrice>() {
        @Override
        public ChatBarragePrice createFromParcel(Parcel parcel) {
            return new ChatBarragePrice(parcel);
        }

        @Override
        public ChatBarragePrice[] newArray(int i) {
            return new ChatBarragePrice[i];
        }
    };
    public int coins;
    public int price;

    public ChatBarragePrice() {
    }

    public ChatBarragePrice(int coins, int price) {
        this.coins = coins;
        this.price = price;
    }

    public ChatBarragePrice(Parcel parcel) {
        // Reads coins then price, the order writeToParcel writes them; swapping either side alone
        // would exchange the values, so coins 10 and price 5 would come back as 5 and 10.
        this.coins = parcel.readInt();
        this.price = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.coins);
        parcel.writeInt(this.price);
    }
}
