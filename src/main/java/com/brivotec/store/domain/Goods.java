/*
 * Store item model that list presenters and views fill and that is parcelled between screens.
 * Besides catalogue data it carries tabType, which list fragments stamp with their page so click
 * events can be routed back to the right list. It also holds an optional SvgaLoader, created
 * lazily, for animation preview. Only the fields written in writeToParcel survive a parcel round
 * trip. The others, such as purchaseTag, the discount times and the wear and active flags, take
 * their declared defaults on the receiving side.
 */
package com.brivotec.store.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;

import app.store.ToolCategory;
import store.preview.SvgaLoader;
import app.store.base.LoadingListener;

public class Goods implements Parcelable {
    public long id;
    public long startTime;

    public long endTime;
    public String iconUrl = "";
    public String name = "";
    public String svgaUrl = "";

    /**
     * Defaults to the store category value; GoodsListFragment overwrites it on every fetched item
     * with its own page's value.
     */
    public String tabType = ToolCategory.STORE.value;

    public String pageName = "";

    public String pageTitle = "";

    public String sourceTag = "";

    /**
     * When non-empty, a successful purchase in GoodsListFragment only closes the plan dialog and
     * skips the activate prompt.
     */
    public String purchaseTag = "";

    /**
     * Created on the first playSvga call from the svgaUrl at that moment and reused afterwards, so
     * a later svgaUrl change does not reach it.
     */
    public SvgaLoader svgaPlayer;
    public int sortOrder;
    public long price;
    public long originalPrice;
    public String goodsType;
    public boolean isLimited;
    public boolean isHidden;
    public long timingEndTime;
    public boolean isFree;
    public String desc;
    public int saleOff;
    public long countdown;
    public long expiredTime;
    public boolean offShelf;
    public int duration;
    public String durationType;
    public boolean isActive;
    public boolean isWear;
    public long remainingTime;
    public long discountStartTime;
    public long discountEndTime;
    public boolean isCountdown;
    public boolean isCountdownLive;

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel parcel) {
            return new Goods(parcel);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };

    /**
     * Leaves every other field at its declared default, for example tabType at the store value and
     * the string fields empty.
     */
    public Goods(long id) {
        this.id = id;
    }

    /**
     * Field order here must match writeToParcel exactly; booleans travel as single bytes, where
     * any non-zero byte means true.
     */
    public Goods(Parcel parcel) {
        this.id = parcel.readLong();
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.iconUrl = parcel.readString();
        this.name = parcel.readString();
        this.svgaUrl = parcel.readString();
        this.sortOrder = parcel.readInt();
        this.price = parcel.readLong();
        this.originalPrice = parcel.readLong();
        this.goodsType = parcel.readString();
        this.isLimited = parcel.readByte() != 0;
        this.isHidden = parcel.readByte() != 0;
        this.timingEndTime = parcel.readLong();
        this.isFree = parcel.readByte() != 0;
        this.tabType = parcel.readString();
        this.pageName = parcel.readString();
        this.pageTitle = parcel.readString();
        this.desc = parcel.readString();
        this.saleOff = parcel.readInt();
        this.countdown = parcel.readLong();
        this.expiredTime = parcel.readLong();
        this.sourceTag = parcel.readString();
    }

    public Goods() {
    }

    /**
     * Returns false when either side is null or empty, so two items with no type never match;
     * otherwise it is a plain case-sensitive equals.
     */
    public boolean matchesType(String type) {
        if (TextUtils.isEmpty(goodsType) || TextUtils.isEmpty(type)) {
            return false;
        }

        return goodsType.equals(type);
    }

    /**
     * 播放svga
     */
    @Deprecated
    public boolean playSvga(@NonNull SVGAImageView svgaImageView, LoadingListener loadingListener) {
        if (TextUtils.isEmpty(svgaUrl) || svgaImageView == null) {
            return false;
        }

        if (svgaPlayer == null) {
            svgaPlayer = new SvgaLoader(svgaUrl);
        }

        // Returns true only when the loader call completes; any exception is printed and reported
        // as false.
        try {
            svgaPlayer.playSvga(svgaImageView, loadingListener, this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.name);
        parcel.writeString(this.svgaUrl);
        parcel.writeInt(this.sortOrder);
        parcel.writeLong(this.price);
        parcel.writeLong(this.originalPrice);
        parcel.writeString(this.goodsType);
        parcel.writeByte((byte) (isLimited ? 1 : 0));
        parcel.writeByte((byte) (isHidden ? 1 : 0));
        parcel.writeLong(this.timingEndTime);
        parcel.writeByte((byte) (isFree ? 1 : 0));
        parcel.writeString(this.tabType);
        parcel.writeString(this.pageName);
        parcel.writeString(this.pageTitle);
        parcel.writeString(this.desc);
        parcel.writeInt(this.saleOff);
        parcel.writeLong(this.countdown);
        parcel.writeLong(this.expiredTime);
        parcel.writeString(this.sourceTag);
    }
}
