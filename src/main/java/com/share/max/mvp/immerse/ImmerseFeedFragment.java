/*
 * Drives a feed detail list that starts from one feed and grows with more items from
 * ImmerseFeedPresenter. The starting feed comes either from the FeedIntentHelper cache or, when
 * only an id is given, from FeedDetailPresenter through onFetchFeed. Both paths seed the list,
 * request more items and schedule playback of the first item. While the view exists, the shared
 * FeedQueue is paused and holds the list's audio feeds other than the current one. Playback moves
 * on through SelectionState events, onFeedChanged and scrollToNext, which auto-play the
 * neighboring video or image holder.
 */
package com.share.max.mvp.immerse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.comment.CommentsTabActivity;
import com.share.max.mvp.detail.FeedDetailView;
import com.share.max.mvp.main.fragment.BaseFeedsFragment;
import com.share.max.mvp.main.fragment.FeedListPresenter;
import com.syvano.Feed;
import com.syvano.list.layoutmanager.CenterLayoutManager;

import app.feed.detail.FeedDetailPresenter;
import app.feed.immerse.ImmerseFeedPresenter;
import app.feed.immerse.ImmerseImageViewHolder;
import app.feed.immerse.ImmerseVideoViewHolder;
import app.feed.immerse.ImmerseViewHolderFactory;
import app.config3.DynamicConfig;
import app.guide.ActionShareGuide;
import app.feed.share.FeedIntentHelper;
import app.chat.model.FeedEntry;
import app.chat.model.SelectionState;
import app.audio.player2.AudioPlayer;
import app.feed.main.FlagStore;
import app.feed.main.list.FeedListAdapter;
import app.analytics2.AnalyticsEvents;
import app.ui.adapter2.ItemAdapter;
import audio.FeedQueue;
import e.u.ui.CollectionUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImmerseFeedFragment extends BaseFeedsFragment implements FeedDetailView {

    public static final String FEED_ID = "feed_id";
    public static final String OPEN_COMMENT = "open_comment";

    /**
     * Fetches a single feed by id and reports back through onFetchFeed; detached in onDestroyView.
     */
    public FeedDetailPresenter presenter4 = new FeedDetailPresenter();

    public String feedId = "";
    /**
     * The feed the screen was opened on; onLoadMore2 dereferences it, so it must be set before any
     * load-more.
     */
    public Feed feed;
    public boolean openComment = false;
    public String pagerPos;
    public ActionShareGuide guideHelper;

    public static ImmerseFeedFragment newInstance(Bundle bundle) {
        ImmerseFeedFragment fragment = new ImmerseFeedFragment();
        if (bundle != null) {
            // A missing key leaves feedId null, which the TextUtils.isEmpty checks treat as empty.
            fragment.feedId = bundle.getString(FEED_ID);
            fragment.openComment = bundle.getBoolean(OPEN_COMMENT);
            fragment.pagerPos = bundle.getString("pagerPos");
        }
        return fragment;
    }

    @Override
    public void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);
        recyclerView.setRefreshEnabled(false);
    }

    @Override
    public void onBeforeBind() {
        super.onBeforeBind();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Paired with setPaused(false) in onDestroyView.
        FeedQueue.getInstance().setPaused(true);
    }

    @Override
    public FeedListPresenter createPresenter() {
        return new ImmerseFeedPresenter();
    }

    @Override
    public void onFeedChanged(Feed feed, int pos) {
        super.onFeedChanged(feed, pos);
        int c = adapter.getItemCount();
        // Targets the next item when one exists, otherwise the previous one; with 5 items, pos 2
        // selects 3 and pos 4 selects 3.
        if (c > pos + 1) {
            pos++;
        } else {
            pos--;
        }
        // If the chosen item has no holder laid out, nothing is clicked.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(pos);
        if (holder != null && holder instanceof ImmerseVideoViewHolder) {
            ((ImmerseVideoViewHolder)holder).onVideoClick(holder.itemView, 0);
        } else if (holder != null && holder instanceof ImmerseImageViewHolder) {
            ((ImmerseImageViewHolder)holder).onItemClick(holder.itemView, 0);
        }
    }

    @Override
    public void setItemClickListener() {
        //no item click listener
    }

    @Override
    public void afterOnCreate() {
        super.afterOnCreate();
        feed = FeedIntentHelper.getFeedFromIntent(getActivity().getIntent());
        // With neither a cached feed nor an id there is nothing to show, so the screen closes.
        if (feed == null && TextUtils.isEmpty(feedId)) {
            getActivity().finish();
            return;
        }
        presenter.attach(getActivity(), this);
        presenter4.attach(getActivity(), this);
        boolean networkAvailable = ShareMaxApp.getInstance().getServiceManager().isNetworkAvailable();

        // without network, more items are loaded only for non-video feeds
        if (feed != null) {
            // When offline, load-more is skipped only if the starting feed is a video.
            if (networkAvailable || !feed.isVideo()) {
                onLoadMore2();
            }
            List<Feed> data = new ArrayList<>();
            data.add(feed);
            // Seeds the list with the starting feed alone; onRefreshData also passes its audio
            // feeds to the queue.
            onRefreshData(data, true);
            playFirstItem();
        } else if (!TextUtils.isEmpty(feedId)) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            presenter4.loadFeed(feedId);
            if (openComment) {
                // A placeholder holding only the id lets comments open before the fetch returns;
                // onFetchFeed later replaces it.
                feed = Feed.create();
                feed.feedId = feedId;
                CommentsTabActivity.start(getActivity(), feed, 0, pagerPos);
            }
        }

        if (DynamicConfig.getInstance().isDetailPageDark() && loadMoreFooter != null) {
            TextView textView = loadMoreFooter.getTextView();
            loadMoreFooter.setBackgroundColor(getContext().getResources().getColor(R.color.color_1a1a1a));
            textView.setBackgroundResource(R.color.color_1a1a1a);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_999999));

        }
    }

    /**
     * Always replaces the queue, so null or empty data clears it; the current feed is left out by
     * equals.
     */
    public final void postAudioFeeds(List<Feed> data) {
        List<Feed> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(data)) {
            for (Feed feed : data) {
                if (feed.isAudio() && !feed.equals(this.feed)) {
                    list.add(feed);
                }
            }
        }
        FeedQueue.getInstance().replaceFeeds(list);
    }

    public final void playItem(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder instanceof ImmerseVideoViewHolder) {
            // Opens the holder 300 ms later, after the scroll toward it has begun.
            handler5.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ImmerseVideoViewHolder)holder).openImmerseFeed();
                }
            }, 300L);
        }
    }

    public final void scrollToNext(int itemPos) {
        // With 5 items and itemPos 3, this scrolls to and plays item 4, and because 4 is the last
        // index it also requests more; at itemPos 4 nothing scrolls and nothing loads.
        if (itemPos + 1 < adapter.getItemCount()) {
            recyclerView.smoothScrollToPosition(itemPos + 1);
            playItem(itemPos + 1);
        }
        if (itemPos + 1 == adapter.getItemCount() - 1) {
            onLoadMore2();
        }
    }

    public final void playFirstItem() {
        // Waits 200 ms so the list can lay out the seeded item before the holder at layout
        // position 1 is looked up; any exception inside is printed and ignored.
        handler5.postDelayed(new Runnable() {
            public void run() {
                try {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(1);
                    if (holder != null && feed != null) {
                        if (feed.isVideo() && holder instanceof ImmerseVideoViewHolder) {
                            // When comments were opened on launch the video is not started, though
                            // its click handler still runs.
                            if (!openComment) {
                                ((ImmerseVideoViewHolder)holder).playVideo();
                            }
                            ((ImmerseVideoViewHolder)holder).onVideoClick(holder.itemView, 1);
                        } else if (feed.isImage() && holder instanceof ImmerseImageViewHolder) {
                            ((ImmerseImageViewHolder)holder).onItemClick(holder.itemView, 1);
                        } else if (feed.isAudio()) {
                            // Audio plays through the shared AudioPlayer whatever the holder type.
                            AudioPlayer.getInstance().playOrToggle(feed.fileUrl, true);
                        }
                        attachGuide();
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        }, 200L);
    }

    public final void attachGuide() {
        // Assumes the host is ImmerseFeedActivity, whose rootView holds the guide overlay.
        ImmerseFeedActivity activity = (ImmerseFeedActivity)getActivity();
        ViewGroup rootView = activity.rootView;
        guideHelper = new ActionShareGuide();
        guideHelper.show(rootView, recyclerView);
    }

    public boolean removeGuide() {
        // True only when a guide exists and its dismiss call returns true; ImmerseFeedActivity
        // uses this to swallow the back press.
        return guideHelper != null && guideHelper.dismiss();
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return new CenterLayoutManager(getActivity());
    }

    @Override
    public ItemAdapter createAdapter() {
        return new FeedListAdapter(new ImmerseViewHolderFactory(), "play_detail");
    }

    @Override
    public void onLoadMore2() {
        // True when there is no adapter or it has no items; the value is logged and stored under
        // the current feed id before the request.
        boolean d = adapter == null || null == adapter.getLastItem();
        AnalyticsEvents.logFreshRequest("play_detail", d);
        FlagStore.getInstance().put(feed.feedId, d);
        // Asks for items relative to the current feed, so feed must be non-null here.
        presenter.loadPrevious(feed.feedId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeGuide();
        presenter4.detach();
        FeedQueue.getInstance().setPaused(false);
    }

    public void onEventMainThread(SelectionState state) {
        // Only mode 257 advances; state.code is used as the current item position.
        if (state.mode == 257) {
            scrollToNext(state.code);
        }
    }

    @Override
    public void onFetchFeed(Feed feed) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // A null feed or one without an id leaves nothing to show, so the screen closes.
        if (feed == null || TextUtils.isEmpty(feed.feedId)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        this.feed = feed;
        // feed is assigned before this call because onLoadMore2 reads feed.feedId.
        onLoadMore2();
        adapter.addFirst(feed);
        playFirstItem();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts the current feed with both numbers set to zero on every pause.
        EventBus.getDefault().post(new FeedEntry(feed, 0, 0));
    }

    @Override
    public void onRefreshData(List<Feed> feeds, boolean firstTime) {
        super.onRefreshData(feeds, firstTime);
        // Only the first batch is added here, and only when it is non-empty; later batches get no
        // extra handling in this override.
        if (firstTime) {
            if (CollectionUtils.isNotEmpty(feeds)) {
                adapter.addAll2(feeds);
                postAudioFeeds(feeds);
            }
        }
    }
}
