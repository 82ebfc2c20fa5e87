/*
 * A recharge offer that adds the chat server's fields to the base RechargeOption and travels
 * through a Parcel. writeToParcel and the Parcel constructor must keep the same field order after
 * the base fields. Boolean checks over type, tag and buyStatus classify the offer and its purchase
 * state. Card helpers pick a monthly or weekly title and icon from tag.
 */
package com.brivotec.recharge;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivotec.chat.R;
import com.brivotec.payment.domain.RechargeOption;

import app.core.ui.context.AppContextHolder;

public class ChatRechargeOption extends RechargeOption implements Parcelable {

    /**
     * The empty-string defaults make the type, tag and status checks false, and make isTypeEmpty
     * true, until the parser fills them in.
     */
    public String type = "";
    public int rewardCoin;
    public int duration;
    public int leftDuration;
    public String durationType = "";
    public String tag = "";
    public String buyStatus = "";
    public boolean dailyStatus;
    public int dailyCoin;

    public ChatRechargeOption(String id,
                              float price,
                              String unit) {
        super(id, price, unit);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the offer carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its fields first. The constructor below reads them back with
        // super(in) in the same position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeInt(this.rewardCoin);
        dest.writeInt(this.duration);
        dest.writeInt(this.leftDuration);
        dest.writeString(this.durationType);
        dest.writeString(this.tag);
        dest.writeString(this.buyStatus);
        // The boolean is stored as 1 or 0 and read back as "== 1" in the Parcel constructor.
        dest.writeInt(this.dailyStatus ? 1 : 0);
        dest.writeInt(this.dailyCoin);
    }

    public static final Parcelable.Creator<com.brivotec.recharge.ChatRechargeOption> CREATOR =
            new Parcelable.Creator<com.brivotec.recharge.ChatRechargeOption>() {
                @Override
                public com.brivotec.recharge.ChatRechargeOption createFromParcel(Parcel source) {
                    return new com.brivotec.recharge.ChatRechargeOption(source);
                }

                @Override
                public com.brivotec.recharge.ChatRechargeOption[] newArray(int size) {
                    return new com.brivotec.recharge.ChatRechargeOption[size];
                }
            };

    public ChatRechargeOption(Parcel in) {
        super(in);
        this.type = in.readString();
        this.rewardCoin = in.readInt();
        this.duration = in.readInt();
        this.leftDuration = in.readInt();
        this.durationType = in.readString();
        this.tag = in.readString();
        this.buyStatus = in.readString();
        this.dailyStatus = in.readInt() == 1;
        this.dailyCoin = in.readInt();
    }

    public boolean isCoinCard() {
        return "coin_card".equals(type);
    }

    public boolean isTypeEmpty() {
        return TextUtils.isEmpty(type);
    }

    public boolean isFirstRecharge() {
        return "first_recharge".equals(type);
    }

    public boolean isInHouse() {
        return "in_house".equals(type);
    }

    public boolean isNormal() {
        return "normal".equals(type);
    }

    public boolean isWeek(){
        return "week".equals(tag);
    }

    public String getCardTitle() {
        // Only "month" selects the monthly title. Any other tag, including "week" and "", gets the
        // weekly title.
        switch (tag) {
            case "month":
                return AppContextHolder.getContext().getString(R.string.monthly_card);
            default:
                return AppContextHolder.getContext().getString(R.string.weekly_card);
        }
    }

    public int getIconRes() {
        // The icon follows the same rule as the title: "month" gives the monthly icon and
        // everything else the weekly one.
        switch (tag) {
            case "month":
                return R.drawable.ic_store_monthcard_coins;
            default:
                return R.drawable.ic_store_weekcard_coins;
        }
    }

    public boolean isWearing(){
        return "wearing".equals(buyStatus);
    }

    public boolean isCanBuy(){
        return "can_buy".equals(buyStatus);
    }

    public boolean isPending(){
        return "pending".equals(buyStatus);
    }

    public boolean isPurchaseRestricted(){
        return "purchase_restriction".equals(buyStatus);
    }

    public int getDurationDays() {
        // Counts the current day as one. For example, duration 30 with leftDuration 28 gives 3,
        // and a fresh card with leftDuration equal to duration gives 1.
        return duration - leftDuration + 1;
    }
}
