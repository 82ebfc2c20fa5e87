/*
 * Describes a purchasable SKU by id, price and currency, with a mutable name, sequence number and
 * string extras, and moves it between components as a Parcelable. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so the two must change together.
 */
package com.brivotec.iap.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;

public class SkuItem implements Parcelable {
    public final String id;
    public final float price;
    public final String currency;
    public String name;

    public long sequenceNumber;
    public HashMap<String, String> extras;

    public SkuItem(Parcel in) {
        id = in.readString();
        price = in.readFloat();
        currency = in.readString();
        name = in.readString();
        sequenceNumber = in.readLong();
        extras = (HashMap<String, String>) in.readHashMap(getClass().getClassLoader());
    }

    /**
     * Leaves name and extras null and sequenceNumber 0 until they are set.
     */
    public SkuItem(String id, float price, String currency) {
        this.id = id;
        this.price = price;
        this.currency = currency;
    }

    /**
     * Builds a SKU with price 0 and an empty currency; for example, ofId("x") gives id "x", price
     * 0.0 and currency "".
     */
    public static SkuItem ofId(String id) {
        return SkuItem.ofIdAndPrice(id, 0.f);
    }

    public static SkuItem ofIdAndPrice(String id, float price) {
        return SkuItem.of(id, price, "");
    }

    public static SkuItem of(String id, float price, String currency) {
        return new SkuItem(id, price, currency);
    }

    /**
     * A null or empty argument never matches, even when id is itself empty; otherwise the
     * comparison uses String.equals.
     */
    public boolean matchesId(String other) {
        if (TextUtils.isEmpty(other)) {
            return false;
        }
        return other.equals(this.id);
    }

    public static final Creator<SkuItem> CREATOR = new Creator<SkuItem>() {
        @Override
        public SkuItem createFromParcel(Parcel in) {
            return new SkuItem(in);
        }

        @Override
        public SkuItem[] newArray(int size) {
            return new SkuItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Omits name, sequenceNumber and extras.
     */
    @Override
    public String toString() {
        return "SkuItem{" +
                "id='" + id + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeFloat(price);
        dest.writeString(currency);
        dest.writeString(name);
        dest.writeLong(sequenceNumber);
        dest.writeMap(extras);
    }
}
