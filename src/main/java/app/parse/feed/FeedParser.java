/*
 * Turns one feed JSON object into a Feed. Counters, flags, media size and sharing fields are
 * copied directly; the author is delegated to UserParser and the category to
 * FeedCategoryParser.parseCategory. formatPublishTime turns the publish time, given in seconds,
 * into display text and falls back to the current time. Check-in card feeds get a generated id
 * when theirs is missing and are finished by FeedJsonParser.parseTemplate.
 */
package app.parse.feed;

import android.text.TextUtils;

import com.syvano.Feed;
import com.syvano.FeedCategory;

import app.feedimage.FeedJsonParser;
import app.language2.LanguagePrefs;
import app.user.json.UserParser;

import e.u.ui.IdHelper;
import app.core.util.time.DateFormatter;

import net.parser.JsonParser;

import java.util.Date;

import org.json.JSONObject;

public class FeedParser implements JsonParser<Feed, JSONObject> {
    public static final FeedParser instance = new FeedParser();

    public static FeedParser getInstance() {
        return instance;
    }

    /**
     * Formats the present moment with the shared DateFormatter; used when no usable publish time
     * is given.
     */
    public static String currentTimeText() {
        return DateFormatter.getInstance().format(new Date());
    }

    public final String formatPublishTime(String publishAt) {
        if (!TextUtils.isEmpty(publishAt)) {
            try {
                // The string holds seconds and is scaled to milliseconds, so "120" becomes 120000.
                // A non-numeric value throws NumberFormatException, which is caught and gives the
                // current time instead.
                long timestamp = Long.parseLong(publishAt) * 1000;
                return DateFormatter.formatTimestamp(timestamp);
            } catch (Exception ignored) {
                return currentTimeText();
            }
        } else {
            return currentTimeText();
        }
    }

    @Override
    public Feed parse(final JSONObject jsonObject) {
        Feed feed = Feed.create();
        if (jsonObject != null) {
            // Every field is filled inside one try. If anything throws, the catch calls System.gc,
            // and the feed is returned with only the fields set before the failure.
            try {
                feed.feedId = jsonObject.optString("id");
                feed.title = jsonObject.optString("title");
                feed.type = jsonObject.optString("type");
                feed.fileUrl = jsonObject.optString("url");
                feed.shareCount = jsonObject.optInt("share_count", 0);
                feed.commentCount = jsonObject.optInt("comment_count", 0);
                feed.likeCount = jsonObject.optInt("like_count", 0);
                JSONObject userJson = jsonObject.optJSONObject("user");
                feed.author = UserParser.getInstance().parse(userJson);
                JSONObject categoryJson = jsonObject.optJSONObject("category");
                FeedCategory category = FeedCategoryParser.getInstance().parseCategory(categoryJson);
                feed.category = category;
                // The raw category object is kept on the category and is null when the feed has
                // none.
                category.rawJson = categoryJson;

                // Without a "lang" key the feed takes the language currently set in LanguagePrefs.
                // Without "cover_image" the string "{}" is passed to setCoverImage.
                feed.lang = jsonObject.optString("lang", LanguagePrefs.getInstance().getCurrentLanguage());
                feed.setCoverImage(jsonObject.optString("cover_image", "{}"));
                feed.liked = jsonObject.optBoolean("liked", false);
                feed.favorited = jsonObject.optBoolean("favorited", false);
                feed.shareable = jsonObject.optBoolean("shareable", false);
                feed.commentable = jsonObject.optBoolean("commentable", false);
                feed.viewCount = jsonObject.optInt("view_count", 0);
                feed.refreshTime = formatPublishTime(jsonObject.optString("publish_time"));
                feed.seqId = jsonObject.optLong("seq_id");
                feed.shareUrl = jsonObject.optString("share_url");
                feed.format = jsonObject.optString("format");
                feed.width = jsonObject.optInt("width");
                feed.height = jsonObject.optInt("height");

                // feed.type comes from optString, which returns "" rather than null for a missing
                // key, so equals is always called on a string.
                if (feed.type.equals("checkin_card_v1")) {
                    // for checkin card feeds
                    if (TextUtils.isEmpty(feed.feedId)) {
                        // A check-in card with no id gets one that IdHelper derives from the
                        // current time in milliseconds. This must follow the feedId read above.
                        feed.feedId = IdHelper.generate(String.valueOf(System.currentTimeMillis()));
                    }
                    FeedJsonParser.parseTemplate(feed, jsonObject);
                }

                JSONObject userActionJson = jsonObject.optJSONObject("feed_user_action");
                // Without the key, userActionJson keeps whatever value Feed.create gave it.
                if (userActionJson != null) {
                    feed.userActionJson = userActionJson;
                }

                feed.extraTitle = jsonObject.optString("distance");
                feed.extraSubtitle = jsonObject.optString("city");
                feed.extraLabel = jsonObject.optString("follow_feed_id");

                feed.subtitle = jsonObject.optString("action_feed_id", "");

                feed.shareContent = jsonObject.optString("share_content", "");
                feed.isSticky = jsonObject.optBoolean("segmental");
                feed.updateTime = jsonObject.optLong("size");
                feed.sourceTag = jsonObject.optString("photo_frame_id");
                feed.sortWeight = jsonObject.optInt("audio_duration");
                feed.isPinned = jsonObject.optBoolean("disliked", false);
                feed.extraJson = jsonObject.optString("audio_bg_img_url");

                if ("chat_ad".equals(feed.type)) {
                    feed.cateArray = jsonObject.optJSONArray("blocks");
                }

                JSONObject refJson = jsonObject.optJSONObject("chatroom_refer");

                if (refJson != null) {
                    // This writes into the author set above by UserParser, so it must stay after
                    // that assignment.
                    feed.author.gender2 = refJson.optString("id");
                }

            } catch (Throwable t) {
                System.gc();
            }
        }

        return feed;
    }
}
