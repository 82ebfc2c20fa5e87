/*
 * Presenter that fetches feed pages from FeedRepository for a category and optional tag and
 * delivers them to a FeedListView; it also serves as the repository's image provider, feed-change
 * listener and chatroom listener. loadNext and loadPrevious pick a marker feed from the adapter,
 * loadFeeds logs request and response analytics, and onFeedsLoaded stamps each feed with its tab
 * before calling onRefreshData or onRefreshFailed. A per-type flag in FlagStore, set by
 * showLoadingIfNeeded and refreshByTag and read by loadFeeds, decides whether the next fetch asks
 * for a refresh. Every view callback is guarded by isViewAttached.
 */
package com.share.max.mvp.main.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.aspsine.irecyclerview.XRecyclerView;
import com.brivotec.domain.ChatRoom;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;
import com.syvano.list.RefreshMvpView;

import app.chat.json.ChatRoomListParser;
import app.error2.RequestError;
import base.chat.ChatRoomCache;
import e.u.ui.CollectionUtils;
import app.core.checkin.data.FeedRepository;
import app.query.FeedListQuery;
import app.userconfig.UserSession;
import app.cache.tables.FeedDao;
import app.chat.model.UserSnapshot;
import image.loader.memory.BitmapMemoryCache;
import app.presenter.BasePresenter;
import app.analytics2.AnalyticsEvents;
import app.feed.main.FlagStore;
import feed.share.card.DiskBitmapCache;
import app.feed.main.list.FeedListAdapter;
import app.share.refresh.UserActionWatchdog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class FeedListPresenter extends BasePresenter<FeedListPresenter.FeedListView> implements
        FeedRepository.FeedImageProvider, FeedRepository.FeedChangeListener, FeedRepository.ChatroomListener {
    /**
     * Each presenter owns its own repository; the constructor registers this presenter on it as
     * image provider, feed listener and chatroom listener.
     */
    public FeedRepository dataSource = new FeedRepository();
    /**
     * Empty means a plain category; "new" and "fresh" map to tag tab types in getTabType; set
     * through setTag.
     */
    public String tag = "";

    public String lastFeedId = "";
    /**
     * Checked for expiry in refreshByTag; getFeedCache rebuilds it if it is ever null.
     */
    public UserActionWatchdog feedCache = new UserActionWatchdog(ShareMaxApp.getInstance());

    public FeedListPresenter() {
        dataSource.setImageProvider(this);
        dataSource.addFeedListener(this);
        dataSource.setChatroomListener(this);
        dataSource.setImageCache(BitmapMemoryCache.getInstance());
    }

    public void addFeeds(List<Feed> feeds) {
        dataSource.replaceFeeds(feeds);
    }

    public void loadFeeds(final String type, final String which, String feedId, final Feed marker) {
        final String tabType = getTabType(type, tag);
        // consume is the left operand, so it is always called, even for tag tabs, which never
        // request a refresh regardless of the flag.
        boolean refresh = FlagStore.getInstance().consume(type) && !isTagType(tabType);
        AnalyticsEvents.logFreshRequest(tabType, refresh);
        final long startTime = System.currentTimeMillis();

        dataSource.fetchFeedsByCategory(type, tag, which, feedId, marker, refresh, new FeedListQuery() {
            @Override
            public void onComplete(RequestError error, List<Feed> feeds) {
                // Response size and elapsed milliseconds are logged only for a non-null list;
                // errors still reach onFeedsLoaded.
                if (feeds != null) {
                    AnalyticsEvents.logFreshResponse(feeds.size(), System.currentTimeMillis() - startTime, tabType);
                }
                onFeedsLoaded(error, feeds, which, type);
            }
        });
    }

    /**
     * Returns the first feed that is not special, in adapter order, or null when the list is empty
     * or every feed is special; no play state is checked.
     */
    public Feed findFirstUnplayed(FeedListAdapter adapter) {
        List<Feed> feeds = adapter.getItems();
        for (Feed feed : feeds) {

            if (!feed.isSpecial()) {
                return feed;
            }
        }
        return null;
    }

    /**
     * With an empty tag, "NEARBY" maps to "nearby" because that comparison ignores case, but
     * "FOLLOW" maps to "trending" because "follow" is matched exactly. With a tag, "new" gives
     * "new_tag", "fresh" gives "tag", and any other tag gives "".
     */
    public final String getTabType(String type, String tag) {
        if (TextUtils.isEmpty(tag)) {
            if ("nearby".equalsIgnoreCase(type)) {
                return "nearby";
            }
            if ("follow".equals(type)) {
                return "follow";
            }
            return "trending";
        }

        if ("new".equals(tag)) {
            return "new_tag";
        }

        if ("fresh".equals(tag)) {
            return "tag";
        }

        return "";
    }

    public final UserActionWatchdog getFeedCache() {
        if (feedCache == null) {
            feedCache = new UserActionWatchdog(ShareMaxApp.getInstance());
        }
        return feedCache;
    }

    public final boolean isTagType(String tagType) {
        return "tag".equals(tagType) || "new_tag".equals(tagType);
    }

    /**
     * Returns false for trending, follow and nearby in any case, without touching the view. Any
     * other type returns true; when a view is attached it also sets the type's flag and starts the
     * refresh spinner.
     */
    public final boolean showLoadingIfNeeded(String type) {
        if ("trending".equalsIgnoreCase(type) ||
                "follow".equalsIgnoreCase(type) ||
                "nearby".equalsIgnoreCase(type)) {
            return false;
        }

        if (isViewAttached()) {
            FlagStore.getInstance().put(type, true);
            getView().getRefreshView().setRefreshing(true);
        }

        return true;
    }

    public void refreshByTag(final String tagType) {
        // Only trending, follow and nearby reach loadFeed; any other type returns here once the
        // spinner has been started.
        if (showLoadingIfNeeded(tagType)) {
            return;
        }

        dataSource.loadFeed(tagType, new FeedListQuery() {
            @Override
            public void onComplete(RequestError error, List<Feed> feeds) {
                if (!isViewAttached()) {
                    return;
                }

                // A non-empty result is filtered and delivered as a "next" page.
                if (feeds != null && feeds.size() > 0) {
                    removeInvalidFeeds(feeds);
                    getView().onRefreshData(feeds, false);
                }

                // An empty or null result, or an expired watchdog, sets the flag and shows the
                // spinner, even after data was delivered, so the next loadFeeds for this type asks
                // for a refresh.
                if (CollectionUtils.isEmpty(feeds) || getFeedCache().isExpired(tagType)) {
                    FlagStore.getInstance().put(tagType, true);
                    getView().getRefreshView().setRefreshing(true);
                }
            }
        });
    }

    public void loadPrevious(String type) {
        // Proceeds only when a view is attached and it has an adapter; an empty adapter loads with
        // an empty id and no marker.
        if (!(!isViewAttached() || getView().getFeedAdapter() == null)) {
            Feed last = getView().getFeedAdapter().getLastItem();
            if (last != null) {
                loadFeeds(type, "prev", last.feedId, last);
            } else {
                loadFeeds(type, "prev", "", null);
            }
        }
    }

    public void loadNext(String type) {
        if (!isViewAttached()) {
            return;
        }

        FeedListAdapter feeds = getView().getFeedAdapter();
        if (feeds == null) {
            return;
        }
        Feed unplayed = findFirstUnplayed(feeds);
        // The first non-special feed is the marker, or an empty id when there is none.
        loadFeeds(type, "next", unplayed != null ? unplayed.feedId : "", unplayed);
    }

    public void cacheFeeds(List<Feed> feeds, boolean isPrevious, String category, Feed marker) {
        dataSource.saveFeeds(feeds, isPrevious, category, marker);
    }

    public FeedListPresenter setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void onFeedsLoaded(RequestError error, List<Feed> feeds, String which, String type) {
        if (!isViewAttached()) {
            return;
        }

        boolean prev = "prev".equalsIgnoreCase(which);

        if (error != null) {
            getView().onRefreshFailed(error);
        } else {
            // The tab is computed with an empty tag, so feeds loaded under tag "fresh" with type
            // "follow" are logged as "tag" but stamped "follow".
            markTab(feeds, getTabType(type, ""));
            getView().onRefreshData(feeds, prev);
        }
    }

    public void markTab(List<Feed> feeds, String tabType) {
        if (CollectionUtils.isNotEmpty(feeds)) {
            for (Feed feed : feeds) {
                feed.feedSource = tabType;
            }
        }
    }

    public void updateFeed(Feed feed) {
        dataSource.updateFeed(feed);
    }

    public void onFollowChanged(UserSnapshot user, boolean isVisibleToUser) {
        // Nothing happens when the snapshot's nickname is empty; feeds match when their author id
        // equals it ignoring case.
        if (isViewAttached() && !TextUtils.isEmpty(user.nickname)) {
            FeedListAdapter feedAdapter = this.getView().getFeedAdapter();
            if (feedAdapter == null) {
                return;
            }
            for (int i = 0; i < feedAdapter.getItems().size(); i++) {
                Feed feed = feedAdapter.getItem(i);

                String uid = feed != null ? feed.getAuthorId() : null;
                if (feed != null && !TextUtils.isEmpty(uid) && uid.equalsIgnoreCase(user.nickname)) {
                    feed.author.online = user.isVip;
                    feed.author.muted = user.isOnline;

                    // A visible list whose snapshot sourceType equals this row's index and carries
                    // info is updated in place; any other match rebinds the row. Either way the
                    // repository copy is updated.
                    if (isVisibleToUser && user.info != null && user.sourceType == i) {
                        user.info.updateFollowState(feed.author.online);
                    } else {

                        feedAdapter.notifyItemChanged(i);
                    }

                    updateFeed(feed);
                }
            }
        }
    }

    @Override
    public void onFeedAdded(Feed feed) {
        // Logs the check-in card id with the current login state when the repository reports an
        // added feed.
        AnalyticsEvents.logCheckInShow(feed.checkCardId, UserSession.getInstance().isLoggedIn());
    }

    @Override
    public void onFeedRemoved(Feed feed) {
        AnalyticsEvents.logCheckInData(feed.checkCardId, UserSession.getInstance().isLoggedIn());
    }

    @Override
    public Bitmap loadBitmap(String cacheKey) {
        return DiskBitmapCache.getInstance2().getBitmap(cacheKey);
    }

    @Override
    public void bindFeedCallback(FeedDao feed) {
        FeedDao feed2 = feed;
        if (feed2 != null) {
            feed2.setImageCache(BitmapMemoryCache.getInstance());
        }
    }

    @Override
    public void onChatrooms(JSONObject object, List<Feed> feeds) {
        // The parsed rooms are cached even when empty; only when at least one exists is a
        // "hot_chat_room" header inserted at index 0, so feeds must be mutable.
        List<ChatRoom> chatRoomList = ChatRoomListParser.getInstance().parse(object);
        ChatRoomCache.getInstance().saveRooms(chatRoomList);
        if (CollectionUtils.isNotEmpty(chatRoomList)) {
            Feed header = Feed.create();
            header.type = "hot_chat_room";
            feeds.add(0, header);
        }
    }

    public void release() {
        dataSource.clearCache();
    }

    /**
     * Webview feeds are deleted from the repository but stay in the list; chat-ad feeds are
     * deleted from both, and iterator.remove avoids a ConcurrentModificationException. A null
     * element throws.
     */
    public final void removeInvalidFeeds(List<Feed> feeds) {
        if (feeds == null) {
            return;
        }

        Iterator<Feed> iterator = feeds.iterator();
        while (iterator.hasNext()) {
            Feed feed = iterator.next();
            if (feed.isWebview()) {
                removeFeed(feed);
            } else if (feed.isChatAd()) {
                removeFeed(feed);
                iterator.remove();
            }
        }
    }

    public void removeFeed(Feed feed) {
        dataSource.deleteFeed(feed);
    }

    /**
     * Contract the fragment implements: besides the refresh callbacks, it exposes its adapter and
     * the refresh view whose spinner the presenter toggles.
     */
    public interface FeedListView extends RefreshMvpView<Feed, RequestError> {
        FeedListAdapter getFeedAdapter();

        XRecyclerView getRefreshView();
    }
}
