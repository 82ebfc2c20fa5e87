/*
 * Shows a feed list for one feed type and keeps it ordered as refreshes, pushes and uploads
 * arrive. doRefresh asks the presenter for the next page, and results come back through
 * onRefreshData. That method removes special entries, may trim the list, and puts the new data at
 * the top. A pushed feed sets pendingRefresh, so the next doRefresh fetches that one feed through
 * the lazily created FeedDetailPresenter. onFetchFeed then opens it full screen or inserts it.
 * insertIndex is shared state: it is reset to 0, moved by findNextFeed past leading upload-avatar
 * or HOT_RECOMMEND entries, then used as the insertion point.
 */
package com.share.max.mvp.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.comment.CommentsTabActivity;
import com.share.max.mvp.detail.FeedDetailView;
import com.share.max.mvp.immerse.ImmerseFeedActivity;
import com.share.max.mvp.main.MainActivity;
import com.syvano.Feed;
import com.syvano.TGUser;

import app.feed.detail.FeedDetailPresenter;
import app.guide.FeedTagGuide;
import app.feed.main.DoubleClickTip;
import app.feed.main.ScrollTracker;
import app.feed.main.FlagStore;
import app.feed.main.list.FeedListAdapter;
import app.feed.FeedRanker;
import app.config3.DynamicConfig;
import app.userconfig.UserSession;
import app.model.FeedDraft;
import app.model.TaggedUser;
import app.ui.adapter2.ItemAdapter;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/** 按特定类型请求feed列表，比如 trending */
public class FeedsFragment extends BaseFeedsFragment implements FeedDetailView {
    public static final String TAG = "FeedsFragment";

    /**
     * The type is set on the field and kept in the arguments, from which onCreate restores it; it
     * defaults to "", so every branch that checks for "trending" is skipped unless a type is given.
     */
    public static FeedsFragment newInstance(String type) {
        FeedsFragment fragment = new FeedsFragment();
        fragment.feedType = type;
        Bundle args = new Bundle();
        args.putString(ARG_FEED_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public static final String ARG_FEED_TYPE = "feed_type";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_FEED_TYPE)) {
            feedType = args.getString(ARG_FEED_TYPE, "");
        }
    }

    public String feedType = "";
    /**
     * Set in doRefresh from the list's state; while true, showRemoteGuide shows nothing.
     */
    public boolean isRefreshing = true;
    /**
     * Id of the last pushed feed; the single-feed load reads it both directly and through the
     * pendingRefresh path in doRefresh.
     */
    public String pushedFeedId = "";
    /**
     * Running sum of vertical scroll deltas; a positive value means the list is scrolled away from
     * the top.
     */
    public int scrollOffset = 0;
    /**
     * When true, the next doRefresh loads the pushed feed instead of the next page, then clears
     * the flag.
     */
    public boolean pendingRefresh = false;

    /**
     * Position where pushed or uploaded feeds are inserted. Callers reset it to 0 and findNextFeed
     * advances it.
     */
    public int insertIndex = 0;
    public Feed pendingFeed;
    public FeedTagGuide guideHelper;
    public FeedDetailPresenter feedLoader;

    public ScrollTracker scrollHelper = new ScrollTracker();

    /**
     * Removes the "id-no-more" end marker when it is the last item, so appended cached data
     * doesn't end up after it. An empty list returns early.
     */
    public final void removeNoMoreFeed(){
        if (adapter != null && adapter instanceof FeedListAdapter) {
            int size = adapter.getItemCount();
            if (size <= 0) {
                return ;
            }

            FeedListAdapter feedAdapter = (FeedListAdapter) adapter;
            Feed lastFeed = feedAdapter.getLastItem();
            if (lastFeed != null && "id-no-more".equals(lastFeed.feedId)) {
                adapter.removeItem(lastFeed);
            }
        }
    }

    @Override
    public void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // track the scroll offset
                scrollOffset += dy;
                // ScrollTracker decides from dy when to call onHide or onShow; the trending tip
                // appears only while a MainActivity hosts this fragment.
                scrollHelper.onScrolled(recyclerView, dy, new ScrollTracker.ScrollListener() {
                    @Override
                    public void onHide() {
                        MainActivity activity = getMainActivity();
                        if (activity != null) {
                            showTrendingTips(activity);
                        }
                    }

                    @Override
                    public void onShow() {
                        // close the tip
                        DoubleClickTip.getInstance().hide();
                    }
                });
            }
        });
    }

    /**
     * Looks only at the first item, where addAllFirst placed the entry added by
     * addUploadAvatarFeed.
     */
    public final void removeUploadAvatarFeed() {
        if (!TextUtils.equals("trending", feedType)) {
            return;
        }

        Feed uploadFeed = ((FeedListAdapter)adapter).getFirstItem();
        if (uploadFeed != null && uploadFeed.feedId.equals("id-upload-avatar")) {
            adapter.removeItem(uploadFeed);
        }
    }

    @Override
    public void onBeforeBind() {
        super.onBeforeBind();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * If the incoming data holds a webview feed, removes the first webview feed already in the
     * list, so the new one replaces it rather than adding a second. Null or empty input changes
     * nothing.
     */
    public final void removeFlaggedFeed(List<Feed> feeds) {
        boolean isWebViewFeed = false;
        if (CollectionUtils.isNotEmpty(feeds)) {
            for (Feed feed : feeds) {
                if (feed.isWebview()) {
                    isWebViewFeed = true;
                    break;
                }
            }
        }

        if (isWebViewFeed && adapter != null && adapter instanceof FeedListAdapter) {
            for (Feed feed : getFeedAdapter().getItems()) {
                if (feed.isWebview()) {
                    adapter.removeItem(feed);
                    break;
                }
            }
        }
    }

    /**
     * Wraps the single feed in a list and hands it to the presenter's cache together with the
     * anchor feed found by findNextFeed.
     */
    public final void reportFeed(Feed feed, Feed lastFeed) {
        List<Feed> feeds = new ArrayList<>();
        feeds.add(feed);
        presenter.cacheFeeds(feeds, false, feedType, lastFeed);
    }

    public final void showRemoteGuide() {
        // Any failure, such as a host that isn't a MainActivity (the cast fails) or a null
        // activity, is printed and the guide is skipped.
        if (feedType.equals("trending") && !isRefreshing) {
            try {
                MainActivity mainActivity = (MainActivity) getActivity();
                ViewGroup rootView = mainActivity.rootView;
                guideHelper = new FeedTagGuide();
                guideHelper.showDelayed(rootView, recyclerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * show the top tips for trending.
     *
     * @param activity
     */
    public void showTrendingTips(MainActivity activity) {
        String tips = "trending";
        activity.showTopTipsFor(tips);
    }

    public void clearCheckInFeeds() {
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Armed by refreshIfEmpty; together with refreshCount it lets trimFeeds run once after the
     * first refresh that follows.
     */
    public boolean needsTrim;
    /**
     * Counts doRefresh calls; only trimFeeds resets it, and trimFeeds acts only when the count is
     * exactly 1.
     */
    public int refreshCount;

    @Override
    public void doRefresh() {
        super.doRefresh();
        refreshCount ++;

        if (pendingRefresh) {
            pendingRefresh = false;
            FeedDetailPresenter feedLoader = getFeedLoader();
            feedLoader.loadFeed(pushedFeedId);
        } else {
            // The result is kept in isRefreshing so that showRemoteGuide can later check it.
            isRefreshing = recyclerView.z();
            presenter.loadNext(feedType);
        }
    }

    /**
     * 推送feed的处理
     *
     * @param feed 推送的feed
     */
    public void insertPushedFeed(Feed feed) {
        if (feed == null || adapter == null) {
            return;
        }

        // 首先获取feed列表第一个的详情
        insertIndex = 0;
        FeedListAdapter feedAdapter = (FeedListAdapter) adapter;
        Feed feed1 = feedAdapter.getFirstItem();
        Feed lastFeed = findNextFeed(feed1, adapter.getItems());
        feed.isTrending = true;
        reportFeed(feed, lastFeed);

        pendingFeed = feed;
        pendingFeed.feedSource = "push";
        // Writes straight into the adapter's item list and then announces one inserted row, so the
        // view stays in step with the data.
        adapter.getItems().add(insertIndex, pendingFeed);
        adapter.notifyItemRangeInserted(insertIndex, 1);
        recyclerView.scrollToPosition(0);
    }

    public void handFeedPush(final String feedId, boolean openComment) {
        // The comments screen opens at once; the list update follows 100 ms later on the handler.
        if (openComment) {
            openCommentsFor(feedId);
        }

        pushedFeedId = feedId;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshToFeedFromRunnable(feedId);
            }
        }, 100);
    }

    /**
     * Inserts a synthetic "id-upload-avatar" feed at the front of the new data. This happens only
     * on trending, when the config enables it, and when the logged-in user still has the default
     * avatar. Its group comes from FeedRanker based on the current first list item. Null data
     * returns early.
     */
    public final void addUploadAvatarFeed(List<Feed> data) {
        if (data == null) {
            return;
        }

        if (!TextUtils.equals("trending", feedType)) {
            return;
        }

        DynamicConfig dynamicConfig = DynamicConfig.getInstance();
        if (dynamicConfig.isUploadAvatar()) {
            UserSession session = UserSession.getInstance();
            if (session.isLoggedIn() && session.getUser().defaultUserAvatar) {
                Feed feed = Feed.createWithId("id-upload-avatar");
                feed.group = FeedRanker.getInstance().rankDown(getFeedAdapter().getFirstItem());
                data.add(0, feed);
            }
        }
    }

    /**
     * For trending network results that are not empty, clears the whole list first when
     * DynamicConfig asks for it. Cached loads and empty results keep what is shown.
     */
    public final void handleNonEmptyRefresh(List<Feed> feeds, boolean isLoadFromCache) {
        if (isLoadFromCache) {
            return;
        }

        if (!TextUtils.equals("trending", feedType)) {
            return;
        }

        if (CollectionUtils.isEmpty(feeds)) {
            return;
        }

        DynamicConfig dynamicConfig = DynamicConfig.getInstance();
        if (dynamicConfig.isTrendingNextClearData()) {
            adapter.clear();
        }
    }

    /**
     * While recyclerView exists and z() is false, it scrolls to the top and looks for the first
     * real feed. If that feed already has the pushed id, it stops. Otherwise it arms
     * pendingRefresh and shows the refresh indicator. In all other cases the pushed feed is loaded
     * directly.
     */
    public final void refreshToFeedFromRunnable(String feedId) {
        if (this.recyclerView != null && !this.recyclerView.z()) {
            if (adapter != null && adapter instanceof FeedListAdapter) {
                insertIndex = 0;
                recyclerView.scrollToPosition(0);
                Feed feed1 = ((FeedListAdapter) adapter).getFirstItem();

                Feed lastFeed = findNextFeed(feed1, adapter.getItems());
                if (lastFeed != null && lastFeed.feedId.equals(feedId)) {
                    // 已经刷新显示过这个feed之后，则不需要再刷新
                    return;
                }

                pendingRefresh = true;
                recyclerView.setRefreshing(true);
            }
            return;
        }
        FeedDetailPresenter feedLoader = getFeedLoader();
        feedLoader.loadFeed(pushedFeedId);
    }

    @Override
    public void onFetchFeed(Feed feed) {
        // The indicator is stopped before the null check, so a failed single-feed load still ends
        // the refresh.
        recyclerView.setRefreshing(false);
        if (feed == null) {
            return;
        }

        // Video, image and audio feeds open in ImmerseFeedActivity, with the adapter's source as
        // the page; any other type goes into the list at insertIndex.
        if (feed.isVideo() || feed.isImage() || feed.isAudio()) {
            FeedListAdapter feedAdapter = getFeedAdapter();
            String page = feedAdapter.getSource();
            ImmerseFeedActivity.start(getActivity(), feed, page);
        } else {
            insertPushedFeed(feed);
        }
    }

    /**
     * Created on first use and attached to the activity, or to the application when the fragment
     * has no activity. onDestroyView detaches it.
     */
    public final FeedDetailPresenter getFeedLoader() {
        if (feedLoader == null) {
            feedLoader = new FeedDetailPresenter();
            Context context = getActivity();
            if (context == null) {
                context = ShareMaxApp.getInstance();
            }
            feedLoader.attach(context, this);
        }
        return feedLoader;
    }

    @Nullable
    public final Feed findNextFeed(Feed feed, List<Feed> data) {
        if (feed == null) {
            return feed;
        }

        if (feed.feedId.equals("id-upload-avatar") || feed.type.equals("HOT_RECOMMEND")) {
            if (data.size() > (insertIndex + 1)) {
                feed = data.get(++insertIndex);
                feed = findNextFeed(feed, data);
            }
        }
        return feed;
    }

    /**
     * Always "trending" here; subclasses override it. It names the adapter and the comments
     * screen, while the feedType field drives requests.
     */
    public String getFeedType() {
        return "trending";
    }

    /** The tab this list shows; its feed type, unless a tab names itself. */
    public String getTabName() {
        return getFeedType();
    }

    public final MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            return (MainActivity) activity;
        }

        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (guideHelper != null) {
            guideHelper.dismiss();
        }

        if (feedLoader != null) {
            feedLoader.detach();
        }
    }

    /**
     * Acts only on trending, for drafts of type 257 that carry a feed. The uploaded feed goes at
     * insertIndex below any special head entries, or through addFirst when the list is empty.
     */
    public void onEventMainThread(final FeedDraft draft) {
        if (!"trending".equals(feedType)) {
            return;
        }

        if (draft.type == 257 && draft.feed != null) {
            Log.e("", "### upload feeds : " + draft.feed.fileUrl);
            insertIndex = 0;
            FeedListAdapter feedAdapter = (FeedListAdapter) adapter;
            Feed feed = feedAdapter.getFirstItem();
            Feed lastFeed = findNextFeed(feed, adapter.getItems());
            reportFeed(draft.feed, lastFeed);

            if (adapter.getItemCount() > 0) {
                adapter.getItems().add(insertIndex, draft.feed);
                adapter.notifyItemInserted(insertIndex);
            } else {
                // the list is empty, add the feed directly.
                adapter.addFirst(draft.feed);
            }
        }
    }

    /**
     * Only level 1 removes the upload-avatar entry; other levels are ignored.
     */
    public void onEventMainThread(TaggedUser taggedUser) {
        if (taggedUser.level != 1) {
            return ;
        }
        removeUploadAvatarFeed();
    }

    @Override
    public void onRefreshData(List<Feed> data, boolean isLoadFromCache) {
        // Order matters: the webview, group-chat and activity removals compare the incoming data
        // with what is still listed, before that data is added.
        super.onRefreshData(data, isLoadFromCache);
        handleNonEmptyRefresh(data, isLoadFromCache);
        removeFlaggedFeed(data);
        removeInvalidFeed(data);
        removeSponsoredFeed(data);

        // Cached data is appended at the bottom after removing the end marker. Network data
        // instead passes through cleanup and trimming and is put at the top.
        if (isLoadFromCache) {
            if (CollectionUtils.isNotEmpty(data)) {
                removeNoMoreFeed();
            }
            adapter.addAll(data);
        } else {
            onPrepareFeeds(data);
            removeUploadAvatarFeed();
            removeExpiredFeed();
            removeStaleTopFeeds();
            if (TextUtils.equals("trending", feedType)) {
                // Trimming runs before addAllFirst, so it cuts older items already listed, not the
                // new page.
                trimFeeds();
            }
            addUploadAvatarFeed(data);

            adapter.addAllFirst(data);
            showRemoteGuide();
        }
    }

    /**
     * Hook called with network results before cleanup; empty here, and TagFeedsFragment uses it to
     * clear the list.
     */
    public void onPrepareFeeds(List<Feed> feeds) {

    }

    /**
     * Opens comments using a placeholder Feed that carries only the id; the placeholder is also
     * kept in pendingFeed.
     */
    public final void openCommentsFor(String feedId) {
        pendingFeed = Feed.create();
        pendingFeed.feedId = feedId;
        CommentsTabActivity.start(getActivity(), pendingFeed, 0, getFeedType());
    }

    /**
     * Returns true only when it actually scrolled back, that is when scrollOffset was positive;
     * the offset is then zeroed.
     */
    public boolean resetScrollOffset() {
        if (scrollOffset > 0) {
            scrollToTop();
            this.scrollOffset = 0;
            return true;
        }
        return false;
    }

    /**
     * True only when a guide exists and its dismiss call reports that it closed something.
     */
    public boolean remoteGuide() {
        return this.guideHelper != null && this.guideHelper.dismiss();
    }

    /**
     * Drops presenter data and the shown list, then reloads. After 300 ms it records a FlagStore
     * flag for feedType and shows the indicator, but only when z() is false.
     */
    public void refreshAfterChangeLang() {
        clearCheckInFeeds();
        adapter.clear();
        reloadFeeds();
        // 300ms后显示刷新动画
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!recyclerView.z()) {
                    FlagStore.getInstance().put(feedType, true);
                    recyclerView.setRefreshing(true);
                }
            }
        }, 300);
    }

    public void refreshAfterLogin() {
        clearCheckInFeeds();
        // The items are copied into a new list before clear, so the presenter keeps them after the
        // adapter is emptied.
        List<Feed> feeds = new ArrayList<>(adapter.getItems());
        presenter.addFeeds(feeds);

        adapter.clear();
        // 50ms后显示刷新动画
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!recyclerView.z()) {
                    FlagStore.getInstance().put(feedType, true);
                    recyclerView.setRefreshing(true);
                }
            }
        }, 50);
    }

    /**
     * Only an empty list reloads; it also arms needsTrim for the next refresh.
     */
    public void refreshIfEmpty() {
        if (getAdapter() != null && getAdapter().getItemCount() <= 0) {
            needsTrim = true;
            reloadFeeds();
        }
    }

    public void scrollToTopAndRefresh() {
        scrollToTopWhetherRefresh(true);
    }

    /**
     * With needsRefresh true, refreshing always starts, after scrolling up if needed. With false,
     * a list that was scrolled down only returns to the top, and refreshing starts only when it
     * was already at the top.
     */
    public void scrollToTopWhetherRefresh(boolean needsRefresh) {
        if (recyclerView == null) {
            return;
        }
        if (needsRefresh) {
            boolean r = resetScrollOffset();
        } else {
            boolean r = resetScrollOffset();
            if (r) {
                return ;
            }
        }
        recyclerView.setRefreshing(true);
    }

    public void selectedPage() {
        if (getAdapter() == null) {
            // adapter 尚未创建, 稍后再检查
            handler.postDelayed(() -> refreshIfEmpty(), 200);
        } else {
            refreshIfEmpty();
        }
    }

    public void reloadFeeds() {
        presenter.refreshByTag(feedType);
    }

    @Override
    public ItemAdapter createAdapter() {
        return new FeedListAdapter(getFeedType());
    }

    /**
     * Same pattern as removeFlaggedFeed for activity feeds: incoming data with one makes the first
     * listed activity feed go.
     */
    public final void removeSponsoredFeed(List<Feed> data) {
        boolean isActivityFeed = false;
        if (CollectionUtils.isNotEmpty(data)) {
            for (Feed feed : data) {
                if (feed.isActivity()) {
                    isActivityFeed = true;
                    break;
                }
            }
        }

        if (isActivityFeed && adapter != null && adapter instanceof FeedListAdapter) {
            for (Feed feed : getFeedAdapter().getItems()) {
                if (feed.isActivity()) {
                    adapter.removeItem(feed);
                    break;
                }
            }
        }
    }

    @Override
    public void onLoadMore2() {
        // Loading more asks the presenter for older items of the same feedType.
        presenter.loadPrevious(feedType);
    }

    /**
     * Keeps only the first getTrendingCache() items. Example: a size of 20 with 35 items collects
     * positions 20 to 34, removes them and redraws, leaving 20. It runs at most once per arming,
     * because it clears needsTrim and refreshCount.
     */
    public final void trimFeeds() {
        if (!needsTrim) {
            return ;
        }
        if (refreshCount != 1) {
            return;
        }

        needsTrim = false;
        refreshCount = 0;

        List<Feed> feeds = adapter.getItems();
        DynamicConfig dynamicConfig = DynamicConfig.getInstance();
        int cacheSize = dynamicConfig.getTrendingCache();
        if (cacheSize < feeds.size()) {
            List<Feed> cachedFeed = new ArrayList<>();
            while (cacheSize < feeds.size()) {
                cachedFeed.add(feeds.get(cacheSize));
                ++ cacheSize;
            }

            feeds.removeAll(cachedFeed);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for group-chat feeds: if the new data has one, the first listed group-chat feed
     * is removed.
     */
    public final void removeInvalidFeed(List<Feed> feeds) {
        boolean isGroupChatFeed = false;
        if (CollectionUtils.isNotEmpty(feeds)) {
            for (Feed feed : feeds) {
                if (feed.isGroupChat()) {
                    isGroupChatFeed = true;
                    break;
                }
            }
        }

        if (isGroupChatFeed && adapter != null && adapter instanceof FeedListAdapter) {
            for (Feed feed : getFeedAdapter().getItems()) {
                if (feed.isGroupChat()) {
                    adapter.removeItem(feed);
                    break;
                }
            }
        }
    }

    /**
     * Checks the first two positions for hot chat rooms on trending. The bound is recomputed each
     * pass, so a list with one item is handled.
     */
    public final void removeStaleTopFeeds() {
        if (!TextUtils.equals("trending", feedType)) {
            return;
        }

        if (!CollectionUtils.isNotEmpty(adapter.getItems())) {
            return ;
        }

        for (int i = 0; i < Math.min(2, adapter.getItems().size()); i++) {
            FeedListAdapter feedAdapter = (FeedListAdapter) adapter;
            Feed feed = feedAdapter.getItem(i);
            if (feed != null && feed.isHotChatRoom()) {
                adapter.removeItem(feed);
            }
        }
    }

    /**
     * On trending, removes a HOT_RECOMMEND feed left at the top from an earlier refresh.
     */
    public final void removeExpiredFeed() {
        if (!TextUtils.equals("trending", feedType)) {
            return;
        }

        FeedListAdapter feedAdapter = (FeedListAdapter)adapter;
        Feed feed = feedAdapter.getFirstItem();
        if (feed != null && feed.isHotRecommend()) {
            adapter.removeItem(feed);
        }
    }
}
