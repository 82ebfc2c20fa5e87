package com.brivotec.domain;

import android.text.TextUtils;

/**
 * A user's noble (VIP) rank and what it brings: badge, name colour, profile card, avatar frame,
 * car entrance and chat bubble. Filled by VipInfoParser; isVip when a noble level is set.
 */
public class VipInfo {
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
}
