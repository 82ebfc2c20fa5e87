/*
 * REST calls for a feed's actions. Each passes the feed's id, refresh id and source, except
 * delete, which passes only the id. Each reports its outcome as a Boolean through the given query.
 * The like, favorite and pin calls each choose between a pair of endpoints by the feed's current
 * flag.
 */
package app.net.service;

import com.syvano.Feed;
import com.syvano.api.FeedActionRestfulApi;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.config.ApiConstants;
import app.core.net.parser.BooleanParser;
import app.query.BooleanQuery;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

/**
 * A feed's actions on the server. The toggles send the state that the feed holds now (the
 * presenter flips it first): liked, favorited, and isPinned for the dislike.
 */
public class FeedActionService extends BaseRestApi<FeedActionRestfulApi> {

    public FeedActionService() {
        super(ApiConstants.BASE_URL);
    }

    /**
     * Wraps the query so that the JSON answer is parsed by BooleanParser and the result is
     * delivered to it.
     */
    public static JsonObjectCallback<Boolean> answer(BooleanQuery query) {
        return new JsonObjectCallback<>(query, BooleanParser.getInstance());
    }

    /**
     * liked true calls likeFeed, false calls unLikeFeed; the call is enqueued, so this returns
     * before the answer.
     */
    public void toggleLike(Feed feed, BooleanQuery query) {
        (feed.liked ? getApi().likeFeed(feed.feedId, feed.refreshId, feed.feedSource)
                : getApi().unLikeFeed(feed.feedId, feed.refreshId, feed.feedSource)).enqueue(answer(query));
    }

    public void toggleFavorite(Feed feed, BooleanQuery query) {
        (feed.favorited ? getApi().favoriteFeed(feed.feedId, feed.refreshId, feed.feedSource)
                : getApi().unFavoriteFeed(feed.feedId, feed.refreshId, feed.feedSource)).enqueue(answer(query));
    }

    /**
     * isPinned true sends the dislike, false takes it back.
     */
    public void togglePin(Feed feed, BooleanQuery query) {
        (feed.isPinned ? getApi().dislikeFeed(feed.feedId, feed.refreshId, feed.feedSource)
                : getApi().unDislikeFeed(feed.feedId, feed.refreshId, feed.feedSource)).enqueue(answer(query));
    }

    public void downloadFeed2(Feed feed, BooleanQuery query) {
        getApi().downloadFeed(feed.feedId, feed.refreshId, feed.feedSource).enqueue(answer(query));
    }

    /**
     * platform is sent as given.
     */
    public void shareFeed2(Feed feed, String platform, BooleanQuery query) {
        getApi().shareFeed(feed.feedId, platform, feed.refreshId, feed.feedSource).enqueue(answer(query));
    }

    public void reportFeed(Feed feed, String reason, BooleanQuery query) {
        // The body is {"reason": reason}; if put fails, the error is only printed and the empty
        // object is still sent.
        JSONObject body = new JSONObject();
        try {
            body.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getApi().reportFeed(feed.feedId, feed.refreshId, feed.feedSource, toJsonBody(body)).enqueue(answer(query));
    }

    public void deleteFeed2(Feed feed, BooleanQuery query) {
        // Only the feed id is sent, unlike the other actions.
        getApi().deleteFeed(feed.feedId).enqueue(answer(query));
    }
}
