package app.core.post.info;

import android.text.TextUtils;

import com.brivotec.camera.ui.domain.StickerInfo;
import com.syvano.Feed;

import java.util.Map;

import app.location.LocationStore;

/**
 * A post on its way to the backend: the feed, its content (the tag id) and caption, stickers, visibility,
 * download permission, topic, audio duration, location, and an image file to upload first.
 */
public class PostInfo {

    public Feed feed;
    public String content = "";
    public String caption;
    public Map<Integer, StickerInfo> stickers;
    public boolean publicVisible;
    public boolean allowDownload;
    public String topic = "";
    public int duration;
    public String location = "";
    public String filePath;
    public String templateId;
    public boolean anonymous;
    public Map<String, String> extras;

    /**
     * A post without a feed can't be sent.
     */
    public static boolean isInvalid(PostInfo postInfo) {
        return postInfo == null || postInfo.feed == null;
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Map<Integer, StickerInfo> getStickers() {
        return stickers;
    }

    public void setStickers(Map<Integer, StickerInfo> stickers) {
        this.stickers = stickers;
    }

    public boolean isPublicVisible() {
        return publicVisible;
    }

    public void setPublicVisible(boolean publicVisible) {
        this.publicVisible = publicVisible;
    }

    public boolean isAllowDownload() {
        return allowDownload;
    }

    public void setAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * With true the post carries the stored location ("latitude,longitude"), with false none.
     */
    public void setLocation(boolean withLocation) {
        LocationStore store = LocationStore.getInstance();
        this.location = withLocation && !TextUtils.isEmpty(store.getLatitude())
                ? store.getLatitude() + "," + store.getLongitude() : "";
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * An image to upload before the post, such as an audio post's cover.
     */
    public void setCoverPath(String coverPath) {
        this.filePath = coverPath;
    }

    public void setStickerInfo(Map<Integer, StickerInfo> stickers) {
        setStickers(stickers);
    }

    /**
     * The upload reads this as its "from camera" mark (PostFeedPresenter.uploadFile).
     */
    public void setFromCamera(boolean fromCamera) {
        this.publicVisible = fromCamera;
    }

    public void setWithLocation(boolean withLocation) {
        setLocation(withLocation);
    }

    public void setShareLocation(boolean shareLocation) {
        setLocation(shareLocation);
    }

    /**
     * The post's tag id travels as its content, which the post request sends as the tag.
     */
    public void setTagId(String tagId) {
        this.content = tagId;
    }

    /**
     * The tag a post is filed under is its topic.
     */
    public void setTagName(String tagName) {
        this.topic = tagName;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
