/*
 * Extends User with profile, status and relation fields, and moves them through a Parcel after the
 * superclass fields. When its VIP, props, linked user or third-party account is unset, it hands
 * out shared static defaults. The Parcel constructor and writeToParcel handle the same fields in
 * the same order, so a field added to one must go at the same place in the other. Both list
 * setters copy the given items into the instance's own lists rather than keeping the caller's
 * list. The login checks compare accountType to fixed strings, ignoring case.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivotec.domain.PropsInfo;
import com.brivotec.domain.RewardMedal;
import com.brivotec.domain.VipInfo;
import com.brivotec.user.domain.Badge;
import com.brivotec.user.domain.User;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGUser extends User implements Cloneable {
    public boolean online2 = false;
    public boolean verified2 = false;
    public String avatarUrl2 = "";
    public String coverUrl = "";

    public boolean notifyEnabled2 = false;
    public boolean showProfile = true;
    public boolean blocked = false;
    public boolean muted = false;
    public boolean premium2 = false;
    public boolean newUser = false;
    public boolean hidden = false;
    public long lastActiveTime;
    public int score2;
    public String gender2 = "";
    public final Map<String, String> extraInfo = new HashMap<>();
    public List<Badge> badges = new ArrayList<>();
    public String region2 = "";
    public boolean canInvite;
    public boolean canMessage;
    public VipInfo vipInfo;
    public PropsInfo propsInfo;
    public boolean flag;
    /**
     * Shared by every TGUser whose field is null. The getters return these same instances, so
     * changing one through a getter changes what all such users return.
     */
    public static VipInfo defaultVipInfo = new VipInfo();
    public static PropsInfo defaultPropsInfo = new PropsInfo();
    /**
     * Returned by getLinkedUser when no link is set; isLinked tells it apart by identity.
     */
    public static TGUser defaultUser = new TGUser();
    public TGUser linkedUser;
    public int level3;
    public List<RewardMedal> rewardMedals = new ArrayList<>();

    public String remark = "";
    public String signature2 = "";
    public TgThirdPartyAccountInfo thirdPartyAccountInfo;
    public static TgThirdPartyAccountInfo defaultThirdPartyAccountInfo = new TgThirdPartyAccountInfo();

    public TGUser() {

    }

    public TGUser(Parcel in) {
        super(in);
        online2 = in.readInt() == 1;
        verified2 = in.readInt() == 1;
        avatarUrl2 = in.readString();
        coverUrl = in.readString();
        notifyEnabled2 = in.readInt() == 1;
        showProfile = in.readInt() == 1;
        // level3 sits here, between showProfile and blocked, matching its place in writeToParcel.
        level3 = in.readInt();
        blocked = in.readInt() == 1;
        muted = in.readInt() == 1;
        premium2 = in.readInt() == 1;
        newUser = in.readInt() == 1;
        hidden = in.readInt() == 1;
        lastActiveTime = in.readLong();
        score2 = in.readInt();
        gender2 = in.readString();
        region2 = in.readString();
        canInvite = in.readInt() == 1;
        canMessage = in.readInt() == 1;
        // Each nested object is read with this class's loader. A null written by writeParcelable
        // reads back as null, so the getters' defaults still apply.
        vipInfo = in.readParcelable(TGUser.class.getClassLoader());
        propsInfo = in.readParcelable(TGUser.class.getClassLoader());
        linkedUser = in.readParcelable(TGUser.class.getClassLoader());
        thirdPartyAccountInfo = in.readParcelable(TGUser.class.getClassLoader());
        // Fills the existing rewardMedals list in place rather than replacing it.
        in.readTypedList(rewardMedals, RewardMedal.CREATOR);
        remark = in.readString();
        signature2 = in.readString();
    }

    public TGUser(String accountType, String language) {
        this.accountType = accountType;
        this.language = language;
    }

    public void setRewardMedals(List<RewardMedal> rewardMedals) {
        // If CollectionUtils.isNotEmpty rejects the list, the current medals stay as they are.
        // Otherwise they are replaced, not merged.
        if(CollectionUtils.isNotEmpty(rewardMedals)) {
            this.rewardMedals.clear();
            this.rewardMedals.addAll(rewardMedals);
        }
    }

    public void setNameAndBadges(String badgesJson, List<Badge> badges) {
        this.badgesJson = badgesJson;
        // Unlike setRewardMedals, the list is always cleared first, so null or empty input leaves
        // the user with no badges.
        this.badges.clear();
        if (badges != null && !badges.isEmpty()) {
            this.badges.addAll(badges);
        }
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    @Override
    public String getBadgesJson() {
        // Callers get "" instead of null when no badges JSON is set.
        return this.badgesJson == null ? "" : this.badgesJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(online2 ? 1 : 0);
        dest.writeInt(verified2 ? 1 : 0);
        dest.writeString(avatarUrl2);
        dest.writeString(coverUrl);
        dest.writeInt(notifyEnabled2 ? 1 : 0);
        dest.writeInt(showProfile ? 1 : 0);
        // Each boolean goes out as an int 1 or 0 and comes back true only for 1.
        dest.writeInt(level3);
        dest.writeInt(blocked ? 1 : 0);
        dest.writeInt(muted ? 1 : 0);
        dest.writeInt(premium2 ? 1 : 0);
        dest.writeInt(newUser ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeLong(lastActiveTime);
        dest.writeInt(score2);
        dest.writeString(gender2);
        dest.writeString(region2);
        dest.writeInt(canInvite ? 1 : 0);
        dest.writeInt(canMessage ? 1 : 0);
        dest.writeParcelable(this.vipInfo, 0);
        dest.writeParcelable(this.propsInfo, 0);
        dest.writeParcelable(this.linkedUser, 0);
        dest.writeParcelable(this.thirdPartyAccountInfo, 0);
        dest.writeTypedList(rewardMedals);
        dest.writeString(remark);
        dest.writeString(signature2);
    }

    public static final Parcelable.Creator<TGUser> CREATOR = new Parcelable.Creator<TGUser>() {
        @Override
        public TGUser createFromParcel(Parcel in) {
            return new TGUser(in);
        }

        @Override
        public TGUser[] newArray(int size) {
            return new TGUser[size];
        }
    };

    public TGUser(String id, String username, String avatarUrl) {
        this.id = id;
        this.nickname = username;
        this.email = avatarUrl;
    }

    @Override
    public TGUser clone() {
        return (TGUser) super.clone();
    }

    public void setThirdPartyAccountInfo(TgThirdPartyAccountInfo thirdPartyAccountInfo) {
        this.thirdPartyAccountInfo = thirdPartyAccountInfo;
    }

    public TgThirdPartyAccountInfo getThirdPartyAccountInfo() {
        // Falls back to the shared default rather than null, so callers can read from the result
        // without a null check.
        return this.thirdPartyAccountInfo != null ? this.thirdPartyAccountInfo : defaultThirdPartyAccountInfo;
    }

    public void setLinkedUser(TGUser user) {
        this.linkedUser = user;
    }

    public TGUser getLinkedUser() {
        return this.linkedUser != null ? this.linkedUser : defaultUser;
    }

    /**
     * True for a real linked (CP) user: not the shared default, and with an id.
     */
    public boolean isLinked() {
        // Calling getLinkedUser() on a user with no link returns defaultUser, which gives false
        // here.
        return this != defaultUser && !android.text.TextUtils.isEmpty(id);
    }

    public void setPropsInfo(PropsInfo propsInfo) {
        this.propsInfo = propsInfo;
    }

    public PropsInfo getPropsInfo() {
        return this.propsInfo != null ? this.propsInfo : defaultPropsInfo;
    }

    public List<RewardMedal> getRewardMedals() {
        return rewardMedals;
    }

    public VipInfo getVipInfo() {
        return vipInfo != null ? vipInfo : defaultVipInfo;
    }

    /**
     * A user who has put the viewer on their blacklist ("blocked", kept in newUser) can't be followed.
     */
    public boolean isFollowDisabled() {
        return newUser;
    }

    public boolean isSmsLogin() {
        // Case-insensitive, so "SMS" also matches; a null accountType gives false.
        return "sms".equalsIgnoreCase(accountType);
    }

    public boolean isTcLogin() {
        return "t_c".equalsIgnoreCase(this.accountType);
    }
}
