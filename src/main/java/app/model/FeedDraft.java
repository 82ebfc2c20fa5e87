/*
 * Draft of a feed post. It is created from a type alone, from a feed plus content, or from a
 * PostInfo, and can be turned back into a PostInfo. fromPostInfo and toPostInfo copy the same
 * publishing fields in opposite directions. Type, content and sortOrder exist only on the draft.
 */
package app.model;

import app.core.post.info.PostInfo;

import com.brivotec.camera.ui.domain.StickerInfo;
import com.syvano.Feed;

import java.util.Map;

public class FeedDraft {
    /**
     * Starts as an empty string, as do topic and location, while caption starts as null.
     */
    public String content = "";
    public int type;

    public String caption;
    public String topic = "";
    public String location = "";
    public Map<Integer, StickerInfo> stickers;
    public Feed feed;
    public boolean publicVisible;
    public boolean allowDownload;
    public int duration;
    public int sortOrder;

    public static FeedDraft ofType(int type) {
        FeedDraft feedDraft = new FeedDraft();
        feedDraft.type = type;
        return feedDraft;
    }

    public static FeedDraft ofFeed(int type, Feed feed, String content) {
        FeedDraft feedDraft = new FeedDraft();
        feedDraft.type = type;
        feedDraft.feed = feed;
        feedDraft.content = content;
        return feedDraft;
    }

    public static FeedDraft fromPostInfo(String content, PostInfo postInfo, int sortOrder) {
        FeedDraft feedDraft = new FeedDraft();
        // Every draft built from a PostInfo gets type 259, whatever the post is.
        feedDraft.type = 259;
        feedDraft.content = content;
        feedDraft.feed = postInfo.getFeed();
        feedDraft.caption = postInfo.getCaption();
        feedDraft.stickers = postInfo.getStickers();
        feedDraft.publicVisible = postInfo.isPublicVisible();
        feedDraft.allowDownload = postInfo.isAllowDownload();
        feedDraft.topic = postInfo.getTopic();
        feedDraft.duration = postInfo.getDuration();
        feedDraft.location = postInfo.getLocation();
        feedDraft.sortOrder = sortOrder;
        return feedDraft;
    }

    public PostInfo toPostInfo() {
        // Drafts from ofType or ofFeed never set caption, so they return null here unless caption
        // is assigned afterwards.
        if (feed == null || caption == null) {
            return null;
        }

        PostInfo postInfo = new PostInfo();
        postInfo.setFeed(feed);
        postInfo.setStickers(stickers);
        postInfo.setPublicVisible(publicVisible);
        postInfo.setAllowDownload(allowDownload);
        postInfo.setCaption(caption);
        postInfo.setTopic(topic);
        postInfo.setDuration(duration);
        postInfo.setLocation(location);
        return postInfo;
    }

}
