/*
 * Models one feed entry as a Parcelable: public fields hold its content, counters, flags and JSON
 * data, and the isX methods classify the entry by a case-insensitive match on type. JSON text
 * becomes JSONObject only through setCoverImage, setCheckCardTemplate and setUserAction, which the
 * Parcel constructor also uses. The accessors turn those objects back into strings or values, with
 * a fallback when an object is absent. Identity in equals and hashCode is the feedId alone. The
 * Parcel constructor must read values in exactly the order writeToParcel writes them.
 */
package com.syvano;

import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.ui.drawable.BaseElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feed implements Parcelable {

    public boolean shareable = false;
    public boolean commentable = false;
    public int group;
    public int groupIndex;
    public String lang;
    public boolean liked = false;
    public boolean favorited = false;
    public boolean reported = false;
    public String refreshTime = "";
    public long seqId;
    public String refreshId = "";
    public String shareUrl = "";
    public String refreshAt = "";
    public String format = "";
    public String shareContent = "";
    /**
     * isFollowedCategory, isTrending and isNearby are not parcelled, so on a Feed rebuilt from a
     * Parcel they are false and getTagType falls through to the category tag.
     */
    public boolean isFollowedCategory = false;
    public boolean isTrending = false;
    public int width;
    public int height;
    public boolean isNearby = false;
    public boolean isStatusFeed = false;
    public JSONObject checkCardTemplate;
    /**
     * checkDrawables and cateArray are not parcelled, so a Feed rebuilt from a Parcel has an empty
     * drawable list and a null cateArray.
     */
    public List<BaseElement> checkDrawables = new ArrayList<>();
    public String checkCardId = "";
    public String checkInAt = "";
    public String feedSource = "";
    public String feedId = "";
    public String title = "";
    public String type = "";
    public JSONObject coverImage;
    public String extraTitle = "";
    public String extraSubtitle = "";
    public String extraLabel = "";
    public String fileUrl = "";
    /**
     * Starts as Uri.EMPTY rather than null, so toString can call getPath on a freshly created
     * Feed.
     */
    public Uri fileUri = Uri.EMPTY;
    public JSONObject userActionJson;
    public String extraTag = "";
    public boolean highlighted = false;
    public String subtitle = "";
    public boolean isSticky;
    public boolean addedSticker;
    public boolean downloaded;
    public long updateTime;
    public int shareCount;
    public int commentCount;
    public int likeCount;
    public int viewCount;
    public TGUser author;
    public FeedCategory category;
    public String sourceTag = "";
    public int sortWeight;
    public String extraJson;
    public String extraText;
    public String extraSign;
    public JSONArray cateArray;
    public boolean isPinned = false;

    public static Feed create() {
        return new Feed();
    }

    /**
     * Because equals and hashCode use only feedId, a Feed built here matches any fully loaded Feed
     * with the same id, for example in List.indexOf or a HashSet lookup.
     */
    public static Feed createWithId(String feedId) {
        Feed feed = new Feed();
        feed.feedId = feedId;
        return feed;
    }


    /**
     * isHotRecommend is not among these checks, so a hot-recommend feed returns false here even
     * though isSpecial counts it.
     */
    public boolean isKnownType() {
        return isVideo() || isGif() || isText() || isImage() || isCheckinCard() || isWebview() || isGroupChat() || isActivity() || isAudio() || isHotChatRoom() || isChatAd();
    }

    /**
     * Matching ignores case, so a stored type of VIDEO satisfies isVideo and HOT_RECOMMEND also
     * matches hot_recommend. A null or empty type field never matches. The argument must not be
     * null, since equalsIgnoreCase is called on it.
     */
    public final boolean isType(String type) {
        return !TextUtils.isEmpty(this.type) && type.equalsIgnoreCase(this.type);
    }

    public boolean isText() {
        return isType("text");
    }

    public boolean isGif() {
        return isType("gif");
    }

    public boolean isVideo() {
        return isType("video");
    }

    public boolean isImage() {
        return isType("image");
    }

    public boolean isCheckinCard() {
        return isType("checkin_card_v1");
    }

    public boolean isGroupChat() {
        return isType("group_chat");
    }

    public boolean isActivity() {
        return isType("activity");
    }

    public boolean isAudio() {
        return isType("audio");
    }

    public boolean isHotChatRoom() {
        return isType("hot_chat_room");
    }

    public boolean isChatAd() {
        return isType("chat_ad");
    }

    /**
     * Special feeds are recognised either by one of two fixed feedId values or by a set of
     * non-content types. Text, gif, video, image and audio feeds count only when feedId is one of
     * those two ids.
     */
    public boolean isSpecial() {
        return "id-follow-rec".equals(feedId) || "id-upload-avatar".equals(feedId) || isCheckinCard() || isWebview() || isHotRecommend() || isGroupChat() || isActivity() || isHotChatRoom();
    }

    public boolean isWebview() {
        return isType("webview");
    }

    public boolean isHotRecommend() {
        return isType("HOT_RECOMMEND");
    }

    /**
     * Turns a null subtitle into an empty string, so callers never receive null.
     */
    public String getDisplayText() {
        if (TextUtils.isEmpty(subtitle)) {
            return "";
        }
        return subtitle;
    }

    /**
     * Empty input leaves the current template unchanged. Malformed JSON is printed and also leaves
     * it unchanged rather than clearing it.
     */
    public void setCheckCardTemplate(String checkCardTemplate) {
        if (!TextUtils.isEmpty(checkCardTemplate)) {
            try {
                this.checkCardTemplate = new JSONObject(checkCardTemplate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCoverImage(String coverImage) {
        if (!TextUtils.isEmpty(coverImage)) {
            try {
                this.coverImage = new JSONObject(coverImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as the other JSON setters, but any Exception is caught, not only JSONException.
     * Empty input keeps the previous userActionJson.
     */
    public void setUserAction(String userAction) {
        try {
            if (!TextUtils.isEmpty(userAction)) {
                userActionJson = new JSONObject(userAction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Telugu puts the time description before the action; other languages put it after
    public final String formatActionText(String username, String user_action, String action_time_desc, String lang) {
        // Example: ("A", "liked", "2h ago", "en") gives "A liked 2h ago", and with "te" gives "A
        // 2h ago liked". The hi and ta cases build the same string as default. A null lang makes
        // the String switch throw NullPointerException.
        String text;
        switch (lang) {
            case "hi":
            case "ta":
                text = new StringBuilder()
                        .append(username)
                        .append(" ")
                        .append(user_action)
                        .append(" ")
                        .append(action_time_desc)
                        .toString();
                break;

            case "te":
                text = new StringBuilder()
                        .append(username)
                        .append(" ")
                        .append(action_time_desc)
                        .append(" ")
                        .append(user_action)
                        .toString();
                break;

            default:
                text = new StringBuilder()
                        .append(username)
                        .append(" ")
                        .append(user_action)
                        .append(" ")
                        .append(action_time_desc)
                        .toString();
                break;
        }
        return text;
    }

    /**
     * Reads the three parts from userActionJson, with missing keys becoming empty strings. It
     * returns an empty string when no user action was set or formatting throws, which includes the
     * case of a null lang.
     */
    public String formatUserAction(String lang) {
        String userAction = "";
        if (userActionJson != null) {
            try {
                userAction = formatActionText(
                        userActionJson.optString("username", ""),
                        userActionJson.optString("user_action", ""),
                        userActionJson.optString("action_time_desc", ""),
                        lang);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userAction;
    }

    /**
     * Returns an empty string when there is no author.
     */
    public String getAuthorId() {
        return author != null ? author.id : "";
    }

    /**
     * Flags are checked in a fixed priority: trending beats followed category, which beats nearby.
     * With none set, the id of the category's first tag is used, or EMPTY_TAG's id when there is
     * no category or it has no tags.
     */
    public String getTagType() {
        if (isTrending) {
            return "trending";
        } else if (isFollowedCategory) {
            return "follow";
        } else if (isNearby) {
            return "nearby";
        } else {
            return getCateTag().id;
        }
    }

    /**
     * Delegates to the Parcel constructor, so reading order is defined there.
     */
    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Never returns null: it gives the category's first tag, or FeedCategory.EMPTY_TAG when
     * category is null or getTag(0) finds no tags.
     */
    public CateTag getCateTag() {
        return category != null ? category.getTag(0) : FeedCategory.EMPTY_TAG;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Classes are compared exactly, so a subclass instance never equals a Feed even with the
        // same feedId.
        if (o == null || Feed.class != o.getClass()) return false;
        Feed that = (Feed) o;
        // Two Feeds whose feedId are both null are equal.
        return feedId != null ? feedId.equals(that.feedId) : that.feedId == null;
    }

    /**
     * Returns "{}" when no template is set. writeToParcel relies on this, so a Feed without a
     * template comes back from a Parcel with an empty JSONObject rather than null.
     */
    public String getCheckCardJson() {
        return checkCardTemplate != null ? checkCardTemplate.toString() : "{}";
    }

    /**
     * Returns Color.GRAY when there is no cover image, or when start_color is missing or cannot be
     * read as an int.
     */
    public int getStartColor() {
        return coverImage != null ? coverImage.optInt("start_color", Color.GRAY) : Color.GRAY;
    }

    public JSONObject getCoverImage() {
        return coverImage;
    }

    /**
     * Hashes the same single field equals compares, keeping the two consistent; a null feedId
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        return feedId != null ? feedId.hashCode() : 0;
    }

    /**
     * Cover dimensions come from the cover JSON, separate from the width and height fields, and
     * default to 0 when absent.
     */
    public int getCoverHeight() {
        return coverImage != null ? coverImage.optInt("height", 0) : 0;
    }

    public String getCoverImageJson() {
        return coverImage != null ? coverImage.toString() : "{}";
    }

    /**
     * Both thumbnail and url fall back to an empty string, never null.
     */
    public String getThumbnail() {
        return coverImage != null ? coverImage.optString("thumbnail", "") : "";
    }

    public String getUrl() {
        return coverImage != null ? coverImage.optString("url", "") : "";
    }

    public int getCoverWidth() {
        return coverImage != null ? coverImage.optInt("width", 0) : 0;
    }

    public String getUserActionJson() {
        return userActionJson == null ? "{}" : userActionJson.toString();
    }

    @Override
    public String toString() {
        return "Feed{" +
                "id='" + feedId + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileUri='" + fileUri.getPath() + '\'' +
                ", shareCount=" + shareCount +
                ", commentCount=" + commentCount +
                ", likeCount=" + likeCount +
                ", viewCount=" + viewCount +
                ", shareable=" + shareable +
                ", commentable=" + commentable +
                ", author=" + author +
                ", category=" + category +
                ", group=" + group +
                ", groupIndex=" + groupIndex +
                ", lang='" + lang + '\'' +
                ", liked=" + liked +
                ", favorited=" + favorited +
                ", reported=" + reported +
                ", refreshTime='" + refreshTime + '\'' +
                ", seqId=" + seqId +
                ", refreshId='" + refreshId + '\'' +
                ", mShareUrl='" + shareUrl + '\'' +
                ", refreshAt='" + refreshAt + '\'' +
                ", format='" + format + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", isFollowedCategory=" + isFollowedCategory +
                ", isTrending=" + isTrending +
                ", width=" + width +
                ", height=" + height +
                ", isStatusFeed=" + isStatusFeed +
                ", mCheckCardTemplate=" + checkCardTemplate +
                ", mCkDrawables=" + checkDrawables +
                ", mCheckCardId='" + checkCardId + '\'' +
                ", mCheckInAt='" + checkInAt + '\'' +
                ", mFeedSource='" + feedSource + '\'' +
                ", coverImage=" + coverImage +
                '}';
    }

    /**
     * Writes values in a fixed sequence that the Parcel constructor reads back. A new field has to
     * be added at the same position in both. Booleans go as 1 or 0, and the three JSON objects go
     * as text through their "{}" fallbacks.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feedId);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.fileUrl);
        dest.writeInt(this.shareCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.likeCount);
        dest.writeParcelable(this.author, flags);
        dest.writeParcelable(this.category, flags);
        dest.writeInt(this.shareable ? 1 : 0);
        dest.writeInt(this.commentable ? 1 : 0);
        dest.writeInt(this.group);
        dest.writeInt(this.groupIndex);
        dest.writeString(this.lang);
        dest.writeInt(this.liked ? 1 : 0);
        dest.writeInt(this.favorited ? 1 : 0);
        dest.writeString(getCoverImageJson());
        dest.writeInt(this.viewCount);
        dest.writeInt(this.reported ? 1 : 0);
        dest.writeString(this.refreshTime);
        dest.writeLong(this.seqId);
        dest.writeString(this.refreshId);
        dest.writeString(this.shareUrl);
        dest.writeString(this.format);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(getCheckCardJson());
        dest.writeString(this.checkCardId);
        dest.writeInt(this.isStatusFeed ? 1 : 0);
        dest.writeString(this.checkInAt);
        dest.writeString(this.refreshAt);
        dest.writeString(this.feedSource);
        dest.writeString(getUserActionJson());
        dest.writeString(extraTitle);
        dest.writeString(extraSubtitle);
        dest.writeString(extraLabel);
        dest.writeString(extraTag);
        dest.writeInt(highlighted ? 1 : 0);
        dest.writeString(subtitle);
        dest.writeString(this.shareContent);
        dest.writeInt(isSticky ? 1 : 0);
        dest.writeLong(updateTime);
        dest.writeString(sourceTag);
        dest.writeInt(this.sortWeight);
        dest.writeInt(isPinned ? 1 : 0);
        dest.writeString(extraJson);
        dest.writeString(extraText);
        dest.writeString(extraSign);
        // Uses flags 0 rather than the caller's flags for the Uri.
        dest.writeParcelable(fileUri, 0);
        dest.writeInt(downloaded ? 1 : 0);
        dest.writeInt(addedSticker ? 1 : 0);
    }

    public Feed() {
    }

    /**
     * Reads in the same order writeToParcel writes; a mismatch shifts every later value. Early
     * booleans decode with > 0 and later ones with == 1, which agree for the 1 and 0 that are
     * written.
     */
    public Feed(Parcel in) {
        this.feedId = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.fileUrl = in.readString();
        this.shareCount = in.readInt();
        this.commentCount = in.readInt();
        this.likeCount = in.readInt();
        // Each nested Parcelable needs its own class's loader to be rebuilt.
        this.author = in.readParcelable(TGUser.class.getClassLoader());
        this.category = in.readParcelable(FeedCategory.class.getClassLoader());
        this.shareable = in.readInt() > 0;
        this.commentable = in.readInt() > 0;
        this.group = in.readInt();
        this.groupIndex = in.readInt();
        this.lang = in.readString();
        this.liked = in.readInt() > 0;
        this.favorited = in.readInt() > 0;
        // Goes through the setter, so the "{}" written for a missing cover becomes an empty
        // JSONObject, not null. getStartColor and the other cover accessors still return their
        // defaults for it.
        setCoverImage(in.readString());
        this.viewCount = in.readInt();
        this.reported = (in.readInt() > 0);
        this.refreshTime = in.readString();
        this.seqId = in.readLong();
        this.refreshId = in.readString();
        this.shareUrl = in.readString();
        this.format = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        setCheckCardTemplate(in.readString());
        this.checkCardId = in.readString();
        this.isStatusFeed = in.readInt() > 0;
        this.checkInAt = in.readString();
        this.refreshAt = in.readString();
        this.feedSource = in.readString();
        // Likewise turns "{}" into an empty userActionJson. formatUserAction then yields three
        // empty parts joined by spaces, rather than an empty string.
        setUserAction(in.readString());
        this.extraTitle = in.readString();
        this.extraSubtitle = in.readString();
        this.extraLabel = in.readString();
        this.extraTag = in.readString();
        this.highlighted = (in.readInt() == 1);
        this.subtitle = in.readString();
        this.shareContent = in.readString();
        this.isSticky = (in.readInt() == 1);
        this.updateTime = in.readLong();
        this.sourceTag = in.readString();
        this.sortWeight = in.readInt();
        this.isPinned = (in.readInt() == 1);
        this.extraJson = in.readString();
        this.extraText = in.readString();
        this.extraSign = in.readString();
        this.fileUri = in.readParcelable(Uri.class.getClassLoader());
        this.downloaded = (in.readInt() == 1);
        this.addedSticker = (in.readInt() == 1);
    }
}
