/*
 * Loads the feed list of followed users page by page and prunes it when a user is removed.
 * loadNext and loadPrevious both go through requestFeeds, which logs analytics under the follow
 * scene and hands the result to the inherited onFeedsLoaded. loadingMore is set during a next-page
 * load and cleared when any result arrives. removeFeedsOfUser drops a user's feeds from the
 * adapter and the data source. If that empties the list, it stores a flag under lastFeedId, which
 * a later loadNext with that ref reads through FlagStore.consume as its unconditional-load
 * argument.
 */
package e.a0.a.j.m.publish.follow;

import com.brivotec.user.domain.User;
import com.share.max.mvp.main.fragment.FeedListPresenter;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import app.error2.RequestError;
import app.feed.main.FlagStore;
import app.feed.main.list.FeedListAdapter;
import app.query.FeedListQuery;

import java.util.Iterator;
import java.util.List;

public class FollowFeedListPresenter extends FeedListPresenter {

    public boolean loadingMore;

    @Override
    public void loadPrevious(String ref) {
        if (!isViewAttached()) {
            return;
        }

        FeedListAdapter adapter = getView().getFeedAdapter();
        if (adapter == null) {
            return;
        }

        // Earlier pages are anchored at the adapter's last item and never requested
        // unconditionally.
        requestFeeds(ref, "prev", adapter.getLastItem(), false);
    }

    @Override
    public void onFeedsLoaded(RequestError error, List<Feed> newFeedsToShow, final String requestType, String ref) {
        super.onFeedsLoaded(error, newFeedsToShow, requestType, ref);
        loadingMore = false;
    }

    @Override
    public void loadNext(String ref) {
        // Stored before the attachment check, so removeFeedsOfUser keys its flag by the latest ref
        // even when this call goes no further.
        this.lastFeedId = ref;
        if (!isViewAttached()) {
            return;
        }
        FeedListAdapter adapter = getView().getFeedAdapter();
        if (adapter == null) {
            return;
        }
        loadingMore = true;
        // The next page is anchored at the first unplayed feed in the adapter.
        Feed firstUnPlayFeed = findFirstUnplayed(adapter);
        boolean unconditionalLoad = FlagStore.getInstance().consume(lastFeedId);
        requestFeeds(ref, "next", firstUnPlayFeed, unconditionalLoad);
    }

    public final void requestFeeds(final String ref, String direction, Feed startFeed, boolean unconditionalLoad) {
        String sceneA = "follow";
        AnalyticsEvents.logFreshRequest(sceneA, unconditionalLoad);
        final long startTime = System.currentTimeMillis();
        final String requestType = direction;
        dataSource.fetchFollowedFeeds2(ref, direction, startFeed, unconditionalLoad, new FeedListQuery() {
            @Override
            public void onComplete(RequestError error, List<Feed> newFeedsToShow) {
                // Timing is logged only when a list came back; a null list skips it but still
                // reaches onFeedsLoaded.
                if (newFeedsToShow != null) {
                    long cost = System.currentTimeMillis() - startTime;
                    final String scene = "follow";
                    AnalyticsEvents.logFreshResponse(newFeedsToShow.size(), cost, scene);
                }

                onFeedsLoaded(error, newFeedsToShow, requestType, ref);
            }
        });
    }

    public void removeFeedsOfUser(String userId) {
        if (!isViewAttached()) {
            return;
        }

        FeedListAdapter adapter = getView().getFeedAdapter();
        if (adapter == null) {
            return;
        }

        int oldCount = adapter.getItemCount();
        List<Feed> feeds = adapter.getItems();
        // Removal goes through the iterator, which avoids ConcurrentModificationException while
        // the list is being walked.
        Iterator<Feed> it = feeds.iterator();
        while (it.hasNext()) {
            Feed feed = it.next();
            User user = feed.author;
            // Feeds with no author or no author id are kept.
            if (user == null || user.id == null) {
                continue;
            }

            if (user.id.equalsIgnoreCase(userId)) {
                it.remove();
                dataSource.deleteFeed(feed);
            }

        }
        // Redraws only when the item count dropped.
        if (oldCount != adapter.getItemCount()) {
            adapter.notifyDataSetChanged();
        }

        // An empty list starts the refresh indicator and flags lastFeedId for an unconditional
        // load.
        if (adapter.getItemCount() == 0) {
            FlagStore.getInstance().put(this.lastFeedId, true);
            getView().getRefreshView().setRefreshing(true);
        }
    }
}
