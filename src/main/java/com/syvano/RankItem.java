/*
 * Carries one ranking entry: user id, icon, name, rank, coin total, level, family, and noble badge
 * and text color. Gson fills it through the SerializedName keys. Most setters return this for
 * chaining. writeToParcel and the Parcel constructor copy all nine fields in the same order.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RankItem implements Parcelable {
    /**
     * The JSON key id fills userId; the other keys map to fields of matching or snake_case names.
     */
    @SerializedName("id")
    public String userId = "";
    @SerializedName("icon")
    public String icon = "";
    @SerializedName("name")
    public String name = "";
    @SerializedName("ranking")
    public int ranking;
    @SerializedName("coin")
    public long coin;
    @SerializedName("level")
    public int level;
    /**
     * family has no default and stays null unless JSON or a Parcel supplies it.
     */
    @SerializedName("family")
    public String family;

    /**
     * Unlike the other setters, the two noble setters return void and cannot be chained.
     */
    public void setNobleBadge(String nobleBadge) {
        this.nobleBadge = nobleBadge;
    }

    @SerializedName("noble_badge")
    public String nobleBadge;

    public void setNobleTextColor(String nobleTextColor) {
        this.nobleTextColor = nobleTextColor;
    }

    @SerializedName("noble_text_color")
    public String nobleTextColor;

    public RankItem() {
    }

    public String getUserId() {
        return this.userId;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public int getRanking() {
        return this.ranking;
    }

    public long getCoin() {
        return this.coin;
    }

    public int getLevel() {
        return this.level;
    }

    public String getNobleBadge() {
        return this.nobleBadge;
    }

    public String getNobleTextColor() {
        return this.nobleTextColor;
    }

    /**
     * Returns this, so calls chain, for example new RankItem().setName(n).setRanking(1).
     */
    public RankItem setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RankItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public RankItem setName(String name) {
        this.name = name;
        return this;
    }

    public RankItem setRanking(int ranking) {
        this.ranking = ranking;
        return this;
    }

    public RankItem setCoin(long coin) {
        this.coin = coin;
        return this;
    }

    public RankItem setLevel(int level) {
        this.level = level;
        return this;
    }

    /**
     * Always returns an empty string.
     */
    public String getDescription() {
        return "";
    }

    /**
     * Prints nobleBadge and nobleTextColor under the labels vipBadgeUrl and vipTextColor, and
     * leaves out family.
     */
    public String toString() {
        return "RankItem{userId='" + this.userId + '\'' + ", icon='" + this.icon + '\'' + ", name='" + this.name + '\'' + ", ranking=" + this.ranking + ", coin=" + this.coin + ", level=" + this.level + ", vipBadgeUrl='" + this.nobleBadge + '\'' + ", vipTextColor='" + this.nobleTextColor + '\'' + '}';
    }

    public String getFamily() {
        return family;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null here; writeString records null and readString returns it. family is
     * written last, after the noble fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeInt(this.ranking);
        dest.writeLong(this.coin);
        dest.writeInt(this.level);
        dest.writeString(this.nobleBadge);
        dest.writeString(this.nobleTextColor);
        dest.writeString(family);
    }

    /**
     * Must read in the same order writeToParcel writes, with family last.
     */
    public RankItem(Parcel in) {
        this.userId = in.readString();
        this.icon = in.readString();
        this.name = in.readString();
        this.ranking = in.readInt();
        this.coin = in.readLong();
        this.level = in.readInt();
        this.nobleBadge = in.readString();
        this.nobleTextColor = in.readString();
        family = in.readString();
    }

    public static final Parcelable.Creator<RankItem> CREATOR = new Parcelable.Creator<RankItem>() {
        public RankItem createFromParcel(Parcel source) {
            return new RankItem(source);
        }

        public RankItem[] newArray(int size) {
            return new RankItem[size];
        }
    };
}
