package com.brivotec.domain;

/**
 * A banner or popup of the room list: its picture, size and where a tap leads. topicType tells an
 * in-app activity page ("activity_h5") from a deep link ("deep_link").
 */
public class ChatBanner {
    public String id = "";
    public String topicType = "";
    public String link = "";
    public String lang = "";
    public String intro = "";
    public String imageUrl = "";
    public int width;
    public int height;

    public boolean isActivityH5() {
        return "activity_h5".equals(topicType);
    }

    public boolean isDeepLink() {
        return "deep_link".equals(topicType);
    }

    /**
     * Opened inside the app, as an activity page.
     */
    public boolean isInternal() {
        return isActivityH5();
    }

    public boolean isExternal() {
        return isDeepLink();
    }
}
