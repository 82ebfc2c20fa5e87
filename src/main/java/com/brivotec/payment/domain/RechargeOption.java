/*
 * Extends SkuItem with the plan's own fields and writes them to a Parcel after the SkuItem fields.
 * Equality and hashing use only the id inherited from SkuItem.
 */
package com.brivotec.payment.domain;

import android.os.Parcel;

import com.brivotec.iap.domain.SkuItem;

import java.util.ArrayList;

/**
 * One recharge plan entry: the SKU (id, price, currency) with the coins it gives and its labels.
 * Two options are the same option when their ids are equal.
 */
public class RechargeOption extends SkuItem {

    public long numericId;
    public long coin;
    public long time;
    public int label;
    public String discount = "";
    public boolean canPurchase;
    public String displayPrice;
    public long limit;
    public ArrayList<String> skuIds;

    public RechargeOption(String id, float price, String currency) {
        super(id, price, currency);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after super(in) has
     * consumed the SkuItem part; a new field has to go at the same place in both methods.
     */
    public RechargeOption(Parcel in) {
        super(in);
        numericId = in.readLong();
        coin = in.readLong();
        time = in.readLong();
        label = in.readInt();
        discount = in.readString();
        // The boolean is stored as an int, 1 for true; any other value reads as false.
        canPurchase = in.readInt() == 1;
        displayPrice = in.readString();
        limit = in.readLong();
        // Pairs with writeStringList and returns null when a null list was written.
        skuIds = in.createStringArrayList();
    }

    /**
     * Label 1 marks a promotion, whose label text is the discount.
     */
    public boolean isPromotion() {
        return label == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(numericId);
        dest.writeLong(coin);
        dest.writeLong(time);
        dest.writeInt(label);
        dest.writeString(discount);
        dest.writeInt(canPurchase ? 1 : 0);
        dest.writeString(displayPrice);
        dest.writeLong(limit);
        dest.writeStringList(skuIds);
    }

    /**
     * The platform uses it to rebuild options from a Parcel, for example when they are passed in
     * an Intent or a Bundle.
     */
    public static final Creator<RechargeOption> CREATOR = new Creator<RechargeOption>() {
        @Override
        public RechargeOption createFromParcel(Parcel in) {
            return new RechargeOption(in);
        }

        @Override
        public RechargeOption[] newArray(int size) {
            return new RechargeOption[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Options with the same id are equal whatever their coins or price, so a set holds one
        // option per id.
        return o instanceof RechargeOption && id != null && id.equals(((RechargeOption) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone so the hash agrees with equals; a null id gives 0.
        return id != null ? id.hashCode() : 0;
    }
}
