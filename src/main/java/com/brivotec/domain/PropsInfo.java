package com.brivotec.domain;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The store props a user wears: avatar frame, car (steed) entrance and chat bubble, each with the
 * countries whose users may see it (an empty list: everyone). Filled by PropsParser.
 */
public class PropsInfo {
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
}
