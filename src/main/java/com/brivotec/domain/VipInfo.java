package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A user's noble (VIP) rank and what it brings: badge, name colour, profile card, avatar frame,
 * car entrance and chat bubble. Filled by VipInfoParser; isVip when a noble level is set.
 * Parcelable as part of the user it belongs to.
 */
public class VipInfo implements Parcelable {
    public String nobleLevel = "";
    public boolean isVip;
    public String badgeUrl = "";
    public String nameColor = "";

    /** Profile card background and ribbon. */
    public String backgroundUrl = "";
    public String ribbonUrl = "";

    /** Avatar frame. */
    public String noblePhotoFrameSvga = "";
    public String noblePhotoFramePng = "";
    public String noblePhotoFrameId = "";

    /** Car entrance SVGA and id. */
    public String svgaCallbackUrl = "";
    public String nobleSteedId = "";

    /** Chat bubble background and widget SVGA. */
    public String nobleBubbleBgUrl = "";
    public String svgaUrl = "";

    public String getImageUrl() {
        return !TextUtils.isEmpty(noblePhotoFrameSvga) ? noblePhotoFrameSvga : noblePhotoFramePng;
    }

    public String getId() {
        return noblePhotoFrameId;
    }

    public boolean hasAvatarFrame() {
        return !TextUtils.isEmpty(getImageUrl());
    }

    public boolean isValid() {
        return hasAvatarFrame();
    }

    public VipInfo() {
    }

    public VipInfo(Parcel in) {
        nobleLevel = in.readString();
        badgeUrl = in.readString();
        nameColor = in.readString();
        backgroundUrl = in.readString();
        ribbonUrl = in.readString();
        noblePhotoFrameSvga = in.readString();
        noblePhotoFramePng = in.readString();
        noblePhotoFrameId = in.readString();
        svgaCallbackUrl = in.readString();
        nobleSteedId = in.readString();
        nobleBubbleBgUrl = in.readString();
        svgaUrl = in.readString();
        isVip = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nobleLevel);
        dest.writeString(badgeUrl);
        dest.writeString(nameColor);
        dest.writeString(backgroundUrl);
        dest.writeString(ribbonUrl);
        dest.writeString(noblePhotoFrameSvga);
        dest.writeString(noblePhotoFramePng);
        dest.writeString(noblePhotoFrameId);
        dest.writeString(svgaCallbackUrl);
        dest.writeString(nobleSteedId);
        dest.writeString(nobleBubbleBgUrl);
        dest.writeString(svgaUrl);
        dest.writeByte((byte) (isVip ? 1 : 0));
    }

    public static final Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel source) {
            return new VipInfo(source);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };
}
