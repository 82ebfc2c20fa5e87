package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The store props a user wears: avatar frame, car (steed) entrance and chat bubble, each with the
 * countries whose users may see it (an empty list: everyone). Filled by PropsParser; Parcelable
 * as part of the user it belongs to.
 */
public class PropsInfo implements Parcelable {
    /** Avatar frame: an SVGA or a PNG, its id, and its countries. */
    public String photoFrameSvga = "";
    public String photoFramePng = "";
    public String icon = "";
    public List<String> imageUserIds = new ArrayList<>();

    /** Car entrance: its SVGA, its id, its countries and its text background. */
    public String svgaCallbackUrl = "";
    public String effect = "";
    public List<String> svgaCallbackUserIds = new ArrayList<>();
    public String steedTextBg = "";

    /** Chat bubble: its background, its widget SVGA and where the widget sits, its id, its countries. */
    public String backgroundUrl = "";
    public String svgaUrl = "";
    public String widgetGravity = "";
    public String bubbleId = "";
    public List<String> backgroundUserIds = new ArrayList<>();

    public String id = "";
    public String code = "";

    /**
     * The avatar frame, SVGA first.
     */
    public String getImageUrl() {
        return !TextUtils.isEmpty(photoFrameSvga) ? photoFrameSvga : photoFramePng;
    }

    /**
     * The avatar frame's id, which frame views keep as their tag.
     */
    public String getId() {
        return icon;
    }

    public boolean hasAvatarFrame() {
        return !TextUtils.isEmpty(getImageUrl());
    }

    public boolean isValid() {
        return hasAvatarFrame();
    }

    public PropsInfo() {
    }

    public PropsInfo(Parcel in) {
        photoFrameSvga = in.readString();
        photoFramePng = in.readString();
        icon = in.readString();
        svgaCallbackUrl = in.readString();
        effect = in.readString();
        steedTextBg = in.readString();
        backgroundUrl = in.readString();
        svgaUrl = in.readString();
        widgetGravity = in.readString();
        bubbleId = in.readString();
        id = in.readString();
        code = in.readString();
        in.readStringList(imageUserIds);
        in.readStringList(svgaCallbackUserIds);
        in.readStringList(backgroundUserIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoFrameSvga);
        dest.writeString(photoFramePng);
        dest.writeString(icon);
        dest.writeString(svgaCallbackUrl);
        dest.writeString(effect);
        dest.writeString(steedTextBg);
        dest.writeString(backgroundUrl);
        dest.writeString(svgaUrl);
        dest.writeString(widgetGravity);
        dest.writeString(bubbleId);
        dest.writeString(id);
        dest.writeString(code);
        dest.writeStringList(imageUserIds);
        dest.writeStringList(svgaCallbackUserIds);
        dest.writeStringList(backgroundUserIds);
    }

    public static final Creator<PropsInfo> CREATOR = new Creator<PropsInfo>() {
        @Override
        public PropsInfo createFromParcel(Parcel source) {
            return new PropsInfo(source);
        }

        @Override
        public PropsInfo[] newArray(int size) {
            return new PropsInfo[size];
        }
    };
}
