/*
 * Persists Feed objects in a table named by the constructor ("feeds" by default) and reads them
 * back with their author and category rebuilt. Writes go through fillValues, which also inserts
 * the author into the shared static AuthorTable; reads go through fromCursor, which looks the
 * author up again by creator id. readAll also hands every loaded list to FeedImagePreloader along
 * with imageCache, which stays null until setImageCache is called. The query helpers filter by
 * category, and optionally by language, and order by f_group descending and then group_index.
 */
package app.cache.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.volley.toolbox.ImageLoader;
import com.syvano.Feed;

import feed.image.FeedImagePreloader;
import app.parse.feed.FeedCategoryParser;
import app.dao.BaseDao;
import app.feedimage.FeedJsonParser;
import app.language2.LanguagePrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDao extends BaseDao<Feed> {
    /**
     * Shared by every FeedDao instance, including CheckInFeedDao, so authors written by any feed
     * table land in one author table.
     */
    public static AuthorTable userDao = new AuthorTable();
    public ImageLoader.ImageCache imageCache;

    public FeedDao() {
        this("feeds");
    }

    public FeedDao(String name) {
        super(name);
    }

    @Override
    public List<Feed> readAll(Cursor cursor) {
        List<Feed> list = super.readAll(cursor);
        FeedImagePreloader.preload(list, imageCache, 2);
        return list;
    }

    /**
     * Skips null entries and entries without an id; each remaining feed is deleted by its own
     * statement, so a list of n valid feeds issues n deletes.
     */
    public void deleteFeeds(List<Feed> dirtyFeeds) {
        for (Feed feed : dirtyFeeds) {
            if (null != feed && !TextUtils.isEmpty(feed.feedId)) {
                delete("id=?", new String[]{feed.feedId});
            }
        }
    }

    @Override
    public void fillValues(ContentValues values, Feed feed) {
        values.put("id", feed.feedId);
        values.put("title", feed.title);
        values.put("category", feed.getTagType());
        values.put("type", feed.type);
        values.put("url", feed.fileUrl);
        values.put("share_count", feed.shareCount);
        values.put("comment_count", feed.commentCount);
        values.put("like_count", feed.likeCount);
        values.put("shareable", feed.shareable ? 1 : 0);
        values.put("commentable", feed.commentable ? 1 : 0);
        // A missing author stores an empty creator id; on read, the lookup for "" decides which
        // author, if any, comes back.
        values.put("creator_id", null != feed.author ? feed.author.id : "");
        values.put("f_group", feed.group);
        values.put("group_index", feed.groupIndex);
        // Every row gets a language: an empty feed.lang falls back to the app's current language,
        // which is what getByCategoryAndLang later filters on.
        values.put("lang", !TextUtils.isEmpty(feed.lang) ? feed.lang : LanguagePrefs.getInstance().getCurrentLanguage());
        values.put("top_img", feed.getCoverImageJson());
        values.put("liked", feed.liked ? 1 : 0);
        values.put("favorited", feed.favorited ? 1 : 0);
        values.put("view_count", feed.viewCount);
        values.put("reported", feed.reported ? 1 : 0);
        // "{}" keeps the stored value parseable as a JSON object, so fromCursor does not hit its
        // JSONException path for feeds without a category.
        values.put("cate_json", null == feed.category ? "{}" : feed.category.getRawJson());
        values.put("trending", feed.isTrending ? 1 : 0);
        values.put("refresh_time", feed.refreshTime);
        values.put("seq_id", feed.seqId);
        values.put("refresh_id", feed.refreshId);
        values.put("share_url", feed.shareUrl);
        values.put("format", feed.format);
        values.put("width", feed.width);
        values.put("height", feed.height);
        values.put("check_card_template", feed.getCheckCardJson());
        values.put("feed_source", feed.feedSource);
        values.put("user_action", feed.getUserActionJson());
        values.put("distance", feed.extraTitle);
        values.put("city", feed.extraSubtitle);
        values.put("follow_feed_id", feed.extraLabel);
        values.put("data_from", feed.extraTag);
        values.put("added_sticker", feed.addedSticker ? 1 : 0);
        values.put("share_content", feed.shareContent);
        values.put("segmental", feed.isSticky ? 1 : 0);
        values.put("file_size", feed.updateTime);
        values.put("photo_frame", feed.sourceTag);
        values.put("audio_duration", feed.sortWeight);
        values.put("disliked", feed.isPinned);
        values.put("audio_bg_url", feed.extraJson);
        // Side effect of every write: the author row is inserted together with the feed, so
        // callers do not save authors separately.
        userDao.insert(feed.author);
    }

    /**
     * Reads strictly by column position 0 to 42; the positions must follow the order of the
     * columns named in fillValues, or values land in the wrong fields.
     */
    @Override
    public Feed fromCursor(Cursor cursor) {
        Feed feed = Feed.create();
        feed.feedId = cursor.getString(0);
        feed.title = cursor.getString(1);
        // Only whether the stored tag type equals "follow", ignoring case, is recovered; the
        // stored string itself is not put back on the feed.
        feed.isFollowedCategory = "follow".equalsIgnoreCase(cursor.getString(2));
        feed.type = cursor.getString(3);
        feed.fileUrl = cursor.getString(4);
        feed.shareCount = cursor.getInt(5);
        feed.commentCount = cursor.getInt(6);
        feed.likeCount = cursor.getInt(7);
        feed.shareable = cursor.getInt(8) > 0;
        feed.commentable = cursor.getInt(9) > 0;
        String creatorId = cursor.getString(10);
        // This is one extra query per row, so reading n feeds performs n author lookups.
        feed.author = userDao.queryFirst("id=?", new String[]{creatorId});
        feed.group = cursor.getInt(11);
        feed.groupIndex = cursor.getInt(12);
        feed.lang = cursor.getString(13);
        feed.setCoverImage(cursor.getString(14));
        feed.liked = cursor.getInt(15) > 0;
        feed.favorited = cursor.getInt(16) > 0;
        feed.viewCount = cursor.getInt(17);
        feed.reported = cursor.getInt(18) > 0;

        // Invalid category JSON is logged and leaves feed.category unset instead of failing the
        // whole row.
        try {
            String categoryJson = cursor.getString(19);
            feed.category = FeedCategoryParser.getInstance().parseCategory(new JSONObject(categoryJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        feed.isTrending = cursor.getInt(20) > 0;
        feed.refreshTime = cursor.getString(21);
        feed.seqId = cursor.getLong(22);
        feed.refreshId = cursor.getString(23);
        feed.shareUrl = cursor.getString(24);
        feed.format = cursor.getString(25);
        feed.width = cursor.getInt(26);
        feed.height = cursor.getInt(27);
        feed.setCheckCardTemplate(cursor.getString(28));
        feed.feedSource = cursor.getString(29);
        feed.setUserAction(cursor.getString(30));
        feed.extraTitle = cursor.getString(31);
        feed.extraSubtitle = cursor.getString(32);
        feed.extraLabel = cursor.getString(33);
        feed.extraTag = cursor.getString(34);
        feed.addedSticker = cursor.getInt(35) == 1;
        feed.shareContent = cursor.getString(36);
        feed.isSticky = cursor.getInt(37) == 1;
        feed.updateTime = cursor.getLong(38);
        feed.sourceTag = cursor.getString(39);
        feed.sortWeight = cursor.getInt(40);
        feed.isPinned = cursor.getInt(41) == 1;
        feed.extraJson = cursor.getString(42);

        // Runs last because it reads checkCardTemplate, which is only set from position 28 above.
        FeedJsonParser.parseOverlays(feed, feed.checkCardTemplate);
        return feed;
    }

    /**
     * "0," + count is SQLite's offset,count form, so a count of 16 gives "0,16": the first 16
     * rows, starting at offset 0.
     */
    public List<Feed> getByCategory(String category, int count) {
        String limit = "0," + count;
        return queryOrdered("category=?", new String[]{category}, "f_group desc, group_index", limit);
    }

    /**
     * An empty or null lang skips the language filter; for example, loadFeeds passes "" for the
     * "follow" category and gets rows in every language.
     */
    public List<Feed> getTopFeeds(String category, String lang, int count) {
        return TextUtils.isEmpty(lang) ? getByCategory(category, count) : getByCategoryAndLang(category, lang, "0," + count);
    }

    /**
     * limit is passed through unchanged; null means no limit, which refreshFeeds uses to read
     * every row of a category.
     */
    public List<Feed> getByCategoryAndLang(String category, String lang, String limit) {
        return queryOrdered("category=? and lang=?", new String[]{category, lang}, "f_group desc, group_index", limit);
    }

    /**
     * Returns this, so the cache can be set inline where the DAO is built.
     */
    public FeedDao setImageCache(ImageLoader.ImageCache imageCache) {
        this.imageCache = imageCache;
        return this;
    }
}
