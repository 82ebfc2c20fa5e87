/*
 * Sends feed REST calls and routes the parsed results into local storage and a check-in cache.
 * Each fetch enqueues a call from getApi and wraps its listener in JsonObjectCallback or
 * FeedListCallback. The category and followed-feed paths then go through dispatchFeeds: it filters
 * out feeds that should not be shown, may merge pending check-in feeds, and calls saveFeeds.
 * saveFeeds tags each feed with a group and type flags, records a refresh time and refreshes
 * localFeeds. Both constructors build localFeeds and feedCache around the same FeedRepositoryImpl
 * instance. Listeners, the image provider and the image cache come from setters, and the fetches
 * read them when responses arrive.
 */
package app.core.checkin.data;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.ImageLoader;
import com.syvano.Feed;
import com.syvano.TGUser;
import com.syvano.api.FeedRestfulApi;

import app.checkin.StoriesView;
import app.feed.FeedRanker;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.error2.RequestError;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;
import net.parser.JsonParser;
import e.u.ui.CollectionUtils;
import e.u.ui.JsonBuilder;
import app.bootstrap.AppInitializer;
import app.core.FeedFilter;
import app.core.RefreshWatchDogStore;
import app.core.config.ApiConstants;
import app.cache.tables.FeedDao;
import feed.image.FeedImagePreloader;
import app.parse.PassthroughParser;
import app.parse.feed.FeedListParser;
import app.parse.feed.FeedParser;
import app.parse.feed.FeedWrapperParser;
import app.query.DataQuery;
import app.query.FeedListQuery;
import app.checkin.CheckinFeedCache;
import app.feed.repo.impl.FeedRepositoryImpl;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import okhttp3.ResponseBody;
import retrofit2.Call;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRepository extends BaseRestApi<FeedRestfulApi> {

  /**
   * Created on first use by getStore, so read it through getStore rather than directly.
   */
  public RefreshWatchDogStore store;
  public app.feed.repo.FeedRepository localFeeds;
  /**
   * Stays null after the no-argument constructor until setImageCache is called; FeedListCallback
   * passes whatever value it holds at parse time to the preloader.
   */
  public ImageLoader.ImageCache imageCache;

  /**
   * Wraps the instance first assigned to localFeeds; because it is final, reassigning the public
   * localFeeds field later leaves this cache on the old store.
   */
  public final CheckinFeedCache feedCache;
  /**
   * Invoked only by fetchFeedsByCategory, for "next" responses that carry a chatrooms key.
   */
  public ChatroomListener chatroomListener;
  public FeedImageProvider imageProvider;

  public FeedRepository() {
    super(ApiConstants.BASE_URL);
    this.localFeeds = new FeedRepositoryImpl();
    // The cast holds because the line above assigns a FeedRepositoryImpl.
    this.feedCache = new CheckinFeedCache((FeedRepositoryImpl) localFeeds);
  }

  public FeedRepository(ImageLoader.ImageCache imageCache) {
    super(ApiConstants.BASE_URL);
    this.localFeeds = new FeedRepositoryImpl();
    this.imageCache = imageCache;
    this.feedCache = new CheckinFeedCache((FeedRepositoryImpl) localFeeds);
  }

  @NonNull
  public final JSONObject buildFeedJson(Feed feed, String tagId, JSONArray stickers, boolean fromCamera, boolean enableLocation) {
    //prepare params
    JSONObject json = null;
    // Text posts send the cover's gradient fields (start_color, end_color, angle); every other
    // type sends the file id instead.
    if (feed.isText()) {
      try {
        json = new JSONObject(feed.getCoverImage(), new String[]{"start_color", "end_color", "angle"});
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      json = new JSONObject();
      JsonBuilder.put(json, "file_id", feed.fileUrl);
    }
    // If building from the cover threw, json is still null; a fresh object lets the remaining
    // fields be written, but the text post then carries no gradient.
    if (json == null) {
      json = new JSONObject();
    }
    JsonBuilder.put(json, "title", feed.title);
    JsonBuilder.put(json, "type", feed.type);
    // For audio, extraText wins over extraJson as the background, and only one of the two keys is
    // sent; the template id is added independently.
    if (feed.isAudio()) {
      if (!TextUtils.isEmpty(feed.extraText)) {
        JsonBuilder.put(json, "audio_bg_img_id", feed.extraText);
      } else if (!TextUtils.isEmpty(feed.extraJson)) {
        JsonBuilder.put(json, "bg_img_url", feed.extraJson);
      }
      if (!TextUtils.isEmpty(feed.extraSign)) {
        JsonBuilder.put(json, "audio_tpl_id", feed.extraSign);
      }
    }
    // An absent category is sent as an empty string rather than omitted.
    JsonBuilder.put(json, "category_id", feed.category != null ? feed.category.name : "");
    JsonBuilder.put(json, "tag_id", tagId);
    JsonBuilder.put(json, "shareable", feed.shareable);
    JsonBuilder.put(json, "commentable", feed.commentable);
    JsonBuilder.put(json, "lang", LanguageManager.getInstance().getLanguageCode());
    JsonBuilder.put(json, "from_camera", fromCamera);
    JsonBuilder.put(json, "share_location", enableLocation);

    // support border image
    if (stickers != null) {
      // Only the first sticker whose type is borderImage counts. Example:
      // [{type:"emoji"},{type:"borderImage",id:"b7"}] gives borderIndex 1 and border_id "b7".
      int borderIndex = -1;

      final int length = stickers.length();
      String borderId = "";
      for (int i = 0; i < length; i++) {
        JSONObject child = stickers.optJSONObject(i);
        if (child != null && "borderImage".equals(child.optString("type"))) {
          borderIndex = i;
          borderId = child.optString("id");
          break;
        }
      }
      // Once a border is found, the stickers key is never written, even if other stickers remain.
      // On API 19 and later the border entry is removed from the caller's array; on older versions
      // the array is left unchanged.
      if (borderIndex != -1) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          stickers.remove(borderIndex);
        }
        JsonBuilder.put(json, "border_id", borderId);
      } else if (stickers.length() > 0) {
        JsonBuilder.put(json, "stickers", stickers);
      }
    }

    return json;
  }

  public final RefreshWatchDogStore getStore() {
    if (store == null) {
      store = new RefreshWatchDogStore(AppInitializer.getContext());
    }
    return store;
  }

  public interface FeedChangeListener extends StoriesView.CheckinListener {
    void onFeedAdded(Feed feed);

    void onFeedRemoved(Feed feed);
  }

  public interface ChatroomListener {
    void onChatrooms(JSONObject response, List<Feed> result);
  }

  public interface FeedImageProvider extends StoriesView.CheckinFilter {
    Bitmap loadBitmap(String fileId);

    void bindFeedCallback(FeedDao feedDao);
  }

  /**
   * Drops pending check-in feeds as well as every locally stored feed.
   */
  public void clearCache() {
    feedCache.getPendingFeeds().clear();
    localFeeds.clearAll();
  }

  public void deleteFeed(Feed feed) {
    localFeeds.deleteFeed(feed);
  }

  /**
   * Adds the feeds to the local store, then empties the pending check-in list.
   */
  public void replaceFeeds(List<Feed> feeds) {
    localFeeds.addFeeds(feeds);

    feedCache.getPendingFeeds().clear();
  }

  public void getFeedDetail(String contentId, final Callback<Feed> callback) {
    getApi().fetchFeedDetail(contentId).enqueue(new JsonObjectCallback<Feed>(callback, FeedParser.getInstance()));
  }

  public void loadFeed(String fromId, final FeedListQuery callback) {
    // The provider is bound to the DAO before the local load starts, so it is in place when
    // results arrive.
    if (this.imageProvider != null) {
      this.imageProvider.bindFeedCallback(localFeeds.getFeedDao());
    }

    localFeeds.loadFeeds(fromId, new app.feed.repo.FeedRepository.FeedCallback() {
      @Override
      public void onLoaded(List<Feed> feeds, Feed fromFeed) {
        // The anchor feed the store returns is queued as pending. The callback always receives a
        // null error, since this path never touches the network.
        if (fromFeed != null) {
          feedCache.addPendingFeed(fromFeed);
        }
        if (callback != null) {
          callback.onComplete(null, feeds);
        }
      }
    });
  }

  public void fetchFeedsByCategory(final String type, final String category, final String direction,
                                   String tag, final Feed feed, boolean subscribe,
                                   final FeedListQuery callback) {
    String lang = LanguageManager.getInstance().getLanguageCode();
    tag = nullIfEmpty(tag);
    Call task;
    // An empty or null category selects the endpoint without a category parameter. The subscribe
    // flag is sent as 1 or 0.
    if (!TextUtils.isEmpty(category)) {
      task = getApi().fetchFeedWithCate(lang, type, category, direction, tag, subscribe ? 1 : 0);
    } else {
      task = getApi().fetchFeedWithCateNoSub(lang, type, direction, tag, subscribe ? 1 : 0);
    }

    // PassthroughParser hands over the raw JSON, so list parsing, check-in filtering and dispatch
    // all happen inside this listener.
    JsonObjectCallback<JSONObject> parseTask = new JsonObjectCallback<>(new DataQuery<JSONObject>() {
      @Override
      public void onComplete(RequestError error, JSONObject data) {

        List<Feed> result = FeedListParser.getInstance().parse(data);
        // Check-in cards are filtered before dispatch, so the saved list and the list handed to
        // the caller are the same filtered list.
        feedCache.filterCheckinCards(result);
        if (data != null && data.has("chatrooms")) {
          if ("next".equals(direction) && chatroomListener != null) {
            chatroomListener.onChatrooms(data, result);
          }
        }
        // Pending check-in feeds are merged only when the type is "trending".
        dispatchFeeds(error, result, direction, type, feed, "trending".equals(type));
        if (callback != null) {
          callback.onComplete(error, result);
        }
      }
    }, new PassthroughParser());
    task.enqueue(parseTask);
  }

  /**
   * The newest feeds of a category in a language, as the category's list asks for them.
   */
  public void fetchFeeds(String category, String lang, FeedListQuery callback) {
    // Asks for the "next" page with no tag and subscribe 0. Results are preloaded for images but
    // are never dispatched or saved locally.
    getApi().fetchFeedWithCateNoSub(lang, category, "next", null, 0)
        .enqueue(new FeedListCallback(callback, FeedListParser.getInstance()));
  }

  public void getPostCount(String feedId, final Callback<Integer> callback) {

    Call call = getApi().fetchFeedStat(feedId);

    // The callback runs only when a response with a data object arrives; on error or a missing
    // data object it is never invoked. A missing post_count key yields 0.
    JsonObjectCallback<JSONObject> task = new JsonObjectCallback<>(new Callback<JSONObject>() {
      @Override public void onComplete(RequestError e, JSONObject result) {
        if (result != null && callback != null) {
          JSONObject dataJson = result.optJSONObject("data");
          if (dataJson != null) {
            callback.onComplete(null, dataJson.optInt("post_count"));
          }
        }
      }
    }, DefaultMapper.getInstance());
    call.enqueue(task);
  }

  public void fetchFollowedFeeds2(String type, String direction, final Feed feed,
                                  boolean isDevModel, FeedListQuery callback) {
    // The anchor feed's id and label are sent as paging keys, and both are null when there is no
    // anchor. Results are dispatched without merging check-in feeds.
    String feedId = nullIfEmpty(feed == null ? null : feed.feedId);
    String labelId = nullIfEmpty(feed == null ? null : feed.extraLabel);
    Call<ResponseBody> call =
        getApi().fetchFollowedFeeds(direction, feedId, labelId, isDevModel ? 1 : 0);
    FeedListQuery feedListQuery = new FeedListQuery() {
      @Override
      public void onComplete(RequestError e, List<Feed> result) {
        dispatchFeeds(e, result, direction, type, feed, false);
        if (callback != null) {
          callback.onComplete(e, result);
        }
      }
    };
    FeedListCallback task = new FeedListCallback(feedListQuery, FeedListParser.getInstance());
    call.enqueue(task);
  }

  public void fetchMyFeeds(String lastMyCheckinTime, boolean showChao4020,
                           FeedListQuery callback) {
    lastMyCheckinTime = nullIfEmpty(lastMyCheckinTime);
    // Fetches the "mine" list with the given cursor. Results go straight to the caller without
    // visibility filtering or local saving.
    getApi().fetchSomeOnesFeed("mine", lastMyCheckinTime,
        showChao4020 ? 1 : 0)
        .enqueue(new FeedListCallback(callback, FeedListParser.getInstance()));
  }

  public void fetchRelatedFeeds(String contentId, String categoryId, String tagId,
                                boolean showChao4020, FeedListQuery callback) {
    tagId = nullIfEmpty(tagId);
    // Results are filtered for visibility but not saved locally.
    Call<ResponseBody> call =
        getApi().fetchFeedWithRelated(contentId, categoryId, tagId, showChao4020 ? 1 : 0);
    FeedListQuery feedListQuery = new FeedListQuery() {
      @Override public void onComplete(RequestError e, List<Feed> result) {
        if (CollectionUtils.isNotEmpty(result)) {
          FeedFilter.filterVisibleFeeds(result);
        }
        if (callback != null) {
          callback.onComplete(e, result);
        }
      }
    };
    FeedListCallback task = new FeedListCallback(feedListQuery, FeedListParser.getInstance());
    call.enqueue(task);
  }

  public void fetchUserFeeds(String cate, String lastCheckin, boolean showChao4020,
                             FeedListQuery callback) {
    lastCheckin = nullIfEmpty(lastCheckin);
    getApi().fetchSomeOnesFeed(cate, lastCheckin,
        showChao4020 ? 1 : 0)
        .enqueue(new FeedListCallback(callback, FeedListParser.getInstance()));
  }

  public void fetchUserActionFeeds2(String user, String lastTime, FeedListQuery callback) {
    // Assumes the session holds a user. The current user's own id, matched ignoring case, is
    // replaced by "mine", so "AB12" against session id "ab12" becomes "mine".
    TGUser currentUser = UserSession.getInstance().getUser();
    user = currentUser.id.equalsIgnoreCase(user) ? "mine" : user;
    lastTime = nullIfEmpty(lastTime);
    Call<ResponseBody> call = getApi().fetchUserActionFeeds(user, lastTime);
    FeedListQuery feedListQuery = new FeedListQuery() {
      @Override
      public void onComplete(RequestError e, List<Feed> result) {
        if (CollectionUtils.isNotEmpty(result)) {
          FeedFilter.filterVisibleFeeds(result);
        }
        if (callback != null) {
          callback.onComplete(e, result);
        }
      }
    };
    FeedListCallback task = new FeedListCallback(feedListQuery, FeedListParser.getInstance());
    call.enqueue(task);
  }

  /**
   * Does nothing on an error or an empty list. The direction "prev" is matched ignoring case and
   * decides whether the ranker moves up or down.
   */
  public final void dispatchFeeds(RequestError e, List<Feed> result, final String direction, final String type, Feed fromFeed, boolean checkinListener) {
    boolean prevDirection = "prev".equalsIgnoreCase(direction);
    if (e == null && CollectionUtils.isNotEmpty(result)) {
      FeedFilter.filterVisibleFeeds(result);
      if (checkinListener) {
        feedCache.mergePendingFeed(result);
      }
      saveFeeds(result, prevDirection, type, fromFeed);
    }
  }

  public void postFeed2(Feed feed, String tagId, JSONArray stickers, boolean fromCamera,
                        boolean enableLocation, DataQuery<Feed> query) {
    JSONObject json = buildFeedJson(feed, tagId, stickers, fromCamera, enableLocation);
    getApi().postFeed(toJsonBody(json))
        .enqueue(new JsonObjectCallback<Feed>(query, FeedWrapperParser.getInstance()));
  }

  public void addFeedListener(FeedChangeListener listener) {
    feedCache.setCheckinListener(listener);
  }

  /**
   * Annotation runs before the store refresh, so stored feeds already carry their group and flags.
   * The timestamp is kept per type.
   */
  public void saveFeeds(List<Feed> srcFeeds, boolean isPrev, String type, Feed fromFeed) {
    annotateFeeds(srcFeeds, isPrev, type, fromFeed);
    getStore().saveTimestamp(type);
    localFeeds.refreshFeeds(srcFeeds, type);
  }

  public void setChatroomListener(ChatroomListener chatroomListener) {
    this.chatroomListener = chatroomListener;
  }

  public void setImageProvider(FeedImageProvider imageProvider) {
    this.imageProvider = imageProvider;
    // The same provider also serves as the check-in cache's filter.
    this.feedCache.setCheckinFilter(imageProvider);
  }

  public void setImageCache(ImageLoader.ImageCache imageCache) {
    this.imageCache = imageCache;
  }

  public final void annotateFeeds(List<Feed> feeds, boolean isPrev, String type, Feed fromFeed) {
    int group;
    // With no anchor feed, every feed takes the ranker's current id. Otherwise the group comes
    // from rankUp for "prev" pages and rankDown for all others.
    if (fromFeed == null) {
      group = FeedRanker.currentId();
    } else {
      if (isPrev) {
        group = FeedRanker.getInstance().rankUp(fromFeed);
      } else {
        group = FeedRanker.getInstance().rankDown(fromFeed);
      }
    }
    // Each call overwrites all three flags, so at most one is true. Example: type "nearby" sets
    // isNearby true and leaves isTrending and isFollowedCategory false.
    boolean filterTrending = "follow".equalsIgnoreCase(type);
    boolean resetIgnore = "trending".equalsIgnoreCase(type);
    boolean nearby = "nearby".equalsIgnoreCase(type);
    for (Feed e : feeds) {
      e.group = group;
      e.isTrending = resetIgnore;
      e.isFollowedCategory = filterTrending;
      e.isNearby = nearby;
    }
  }

  /**
   * Non-static inner class, so it reads the enclosing repository's imageCache at the moment the
   * response is parsed.
   */
  public class FeedListCallback extends JsonObjectCallback<List<Feed>> {

    public FeedListCallback(Callback<List<Feed>> dataListener, JsonParser<List<Feed>, JSONObject> parser) {
      super(dataListener, parser);
    }

    @Override
    public void onParsed(JSONObject jsonResp, List<Feed> result) {
      FeedImagePreloader.preload(result, imageCache, 2);
    }
  }

  /**
   * Changes only the local copy; no request is sent.
   */
  public void updateFeed(Feed feed) {
    localFeeds.updateFeed(feed);
  }
}
