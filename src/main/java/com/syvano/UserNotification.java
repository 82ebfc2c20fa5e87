package com.syvano;

import com.brivotec.user.domain.User;

import org.json.JSONArray;

/**
 * One entry of the user's notification list: what happened (type), who did it, and what it points
 * at (a feed, a comment or a link).
 */
public class UserNotification {

    public String id = "";
    public String title = "";
    public String type = "";
    public int readStatus;
    public String linkUrl = "";
    public String imgUrl = "";
    public String feedId = "";
    public String feedType = "";
    public String commentId = "";
    public User userId;
    public long createAt;
    public JSONArray style = new JSONArray();
    public String jumpLinkCopy = "";

    /**
     * The style entries as the server sends them; none gives an empty array.
     */
    public static JSONArray parseStyle(JSONArray style) {
        return style != null ? style : new JSONArray();
    }

    public boolean isVideoFeed() {
        return "video".equals(feedType);
    }

    public boolean isImageFeed() {
        return "image".equals(feedType);
    }

    public boolean isTextFeed() {
        return "text".equals(feedType);
    }
}
