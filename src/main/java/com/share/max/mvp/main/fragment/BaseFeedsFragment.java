/*
 * Abstract feed-list fragment that connects a refreshable RecyclerView to a FeedListPresenter,
 * reports item impressions and keeps rows in step with feed events. The presenter is created in
 * onBeforeBind, attached in initAdapter and detached in onDestroyView, which also unregisters from
 * EventBus and clears the main-thread handler's pending reports. reportVisibleItems runs when
 * scrolling settles or dragging starts, and again after a short delay when data arrives or the
 * fragment becomes visible to the user. EventBus callbacks, delivered on the main thread, remove,
 * rebind or play rows and pass each change to the presenter so its repository matches the adapter.
 */
package com.share.max.mvp.main.fragment;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.XRecyclerView;
import com.brivotec.ui.widgets.TextDrawableView;
import com.share.max.R;
import com.share.max.mvp.immerse.ImmerseFeedActivity;
import com.syvano.Feed;
import com.syvano.list.RefreshFragment;

import e.u.audioflow.AudioFlowManager;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.callback.ItemClickListener;
import app.config3.DynamicConfig;
import e.i0.v0.impression.ImpressionDispatcher;
import e.i0.v0.impression2.ImpressionDispatcher2;
import core.recycler.loadmore.view.LoadMoreView;
import app.chat.model.FeedEntry;
import app.chat.model.FeedWrapper;
import app.chat.model.UserSnapshot;
import app.feed.download.FeedDetailHolder;
import app.feed.like.DoubleLikeHelper;
import app.feed.main.list.FeedListAdapter;
import app.feed.main.list.ReadyCheck;
import video.player.core.Mp4PlayerController;
import app.widget.event.ItemRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BaseFeedsFragment extends RefreshFragment<Feed> implements FeedListPresenter.FeedListView {
    public static final String TAG = "BaseFeedsFragment";
    public FeedListPresenter presenter;
    /**
     * In this class it only carries delayed impression reports; onDestroyView empties its queue so
     * none runs after the view is gone.
     */
    public Handler handler5 = new Handler(Looper.getMainLooper());
    public ProgressBar loadingView;

    @Override
    public void initRecyclerView(View view) {
        super.initRecyclerView(view);

        // IDLE and DRAGGING both report, while SETTLING is ignored, so a fling reports once when
        // it stops rather than on every state change.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        reportVisibleItems();
                        break;
                }
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows leaving the window stop their own audio, so a detail holder scrolled off
                // screen or recycled does not keep playing.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof FeedDetailHolder) {
                    ((FeedDetailHolder) holder).stopAudio();
                }
            }
        });
    }

    @Override
    public void onBeforeBind() {
        super.onBeforeBind();
        // initAdapter and onDestroyView use presenter without a null check, so it has to be
        // created here first.
        presenter = createPresenter();
        loadingView = (ProgressBar) rootView.findViewById(R.id.refresh_loading);
        // Paired with unregister in onDestroyView; the four onEventMainThread methods below only
        // receive events between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // Attaching after super.initAdapter() lets the presenter's getView().getFeedAdapter()
        // return the adapter that has just been created.
        presenter.attach(getActivity().getApplicationContext(), this);
        setItemClickListener();
        bindVisibilityCheck();
    }

    /**
     * The adapter's readiness follows whether this fragment is on screen; when the adapter is not
     * a FeedListAdapter nothing is set.
     */
    public final void bindVisibilityCheck() {
        if (adapter instanceof FeedListAdapter) {
            ((FeedListAdapter) adapter).setReadyCheck(new ReadyCheck() {
                @Override
                public boolean isReady() {
                    return isViewGlobalVisible();
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.base_feeds_fragment;
    }

    public final void centerEmptyView(View emptyView) {
        if (emptyView != null && emptyView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL;

            // 90 dp is converted for the current density, e.g. 270 px at density 3.
            lp.topMargin = DisplayUtils.dpToPx(getContext(), 90.0F);
            emptyView.setLayoutParams(lp);
        }
    }

    public void centerLoadingView() {
        if (loadingView != null && loadingView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
            if (lp != null) {
                lp.gravity = Gravity.CENTER_HORIZONTAL;

                lp.topMargin = DisplayUtils.dpToPx(getContext(), 90.0F);
                loadingView.setLayoutParams(lp);
            }
        }
    }

    public FeedListPresenter createPresenter() {
        return new FeedListPresenter();
    }

    /**
     * The "id-no-more" placeholder is removed only when it is the sole item left, e.g. after
     * deletions removed every real feed; with two or more items it stays.
     */
    public void removeNoMoreFeed() {
        if (adapter == null || adapter.getItemCount() != 1) {
            return;
        }
        Feed feed = (Feed) adapter.getFirstItem();
        if (feed != null && "id-no-more".equals(feed.feedId)) {
            adapter.removeItem(feed);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * getGlobalVisibleRect is false when the view is entirely clipped or off screen, so a fragment
     * on a hidden page counts as not visible.
     */
    public final boolean isViewGlobalVisible() {
        return getView() != null && getView().getGlobalVisibleRect(new Rect());
    }

    /**
     * Subclasses return true to have onEmptyInflated position the empty-text view.
     */
    public boolean shouldShowEmptyView() {
        return false;
    }

    @Override
    public void onEmptyInflated(View emptyView) {
        if (shouldShowEmptyView()) {
            centerEmptyView(emptyView.findViewById(R.id.feed_tv_empty));
        }
    }

    public void onFeedChanged(Feed feed, int position) {
    }

    public final void reportVisibleItems() {
        if (isViewGlobalVisible()) {
            // report item impression
            int first = Math.max(0, layoutManager.findFirstVisibleItemPosition() - 1);
            int last = layoutManager.findLastVisibleItemPosition();

            if (last > first) {
                for (int i = first; i < last; i++) {
                    Feed feed = (Feed) adapter.getItem(i);
                    if (feed == null) {
                        continue;
                    }

                    String source = getFeedAdapter().getSource();
                    // Every non-null feed in range goes to the first dispatcher; webview feeds are
                    // also reported as a click.
                    ImpressionDispatcher.getInstance().dispatch(feed, i, source);
                    if (feed.isWebview()) {
                        getFeedAdapter().reportFeedClick(feed);
                    }

                    // The second dispatcher receives the same feed, index and source only when the
                    // dynamic config switch is on.
                    if (DynamicConfig.getInstance().isSendImpression2Event()) {
                        ImpressionDispatcher2.getInstance().dispatch(feed, i, source);
                    }
                }
            }
        }
    }

    public void setItemClickListener() {
        getFeedAdapter().setOnItemClickListener(new ItemClickListener<Feed>() {
            @Override
            public void onClick(Feed feed, int position) {
                // Only video and image feeds open the immersive screen; clicks on other feed types
                // do nothing here.
                boolean isFullScreenEnable = feed.isVideo() || feed.isImage();
                if (isFullScreenEnable) {
                    ImmerseFeedActivity.start(getActivity(), feed, getFeedAdapter().getSource());
                }
            }
        });
    }

    @Override
    public FeedListAdapter getFeedAdapter() {
        // Subclasses must supply a FeedListAdapter; any other adapter type makes this cast throw
        // ClassCastException.
        return (FeedListAdapter) adapter;
    }

    @Override
    public XRecyclerView getRefreshView() {
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DoubleLikeHelper.getInstance().reset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels report runnables still queued from onRefreshData or setUserVisibleHint before
        // the views they read are released.
        handler5.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    public void onEventMainThread(FeedEntry entry) {
        int update = entry.feedType;
        // feedType 3, 7 and 8 remove the feed from the adapter and from the presenter's
        // repository, drop a lone placeholder and notify subclasses, then return, which skips the
        // audio refresh below.
        if (update == 3 || update == 8 || update == 7) {
            adapter.removeItem(entry.feed);
            presenter.removeFeed(entry.feed);
            removeNoMoreFeed();
            onFeedChanged(entry.feed, entry.position);
            return;
        }
        if (adapter instanceof FeedListAdapter) {
            // Video entries skip the row refresh but are still saved through updateFeed. For other
            // entries, if the fragment is hidden or no holder came with the event, the row is
            // rebound through the adapter. When the holder's position matches the feed's index it
            // is bound directly, e.g. index 4 with position 4 calls bindData, and position 6
            // instead calls notifyItemChanged(4).
            if (!entry.isVideo()) {
                int feedIdx = ((FeedListAdapter) adapter).indexOfFeed(entry.feed.feedId);
                if (feedIdx >= 0) {
                    if (!isViewGlobalVisible() || entry.extra == null) {
                        adapter.notifyItemChanged(feedIdx);
                    } else if (entry.position == feedIdx) {
                        entry.extra.bindData(entry.feed, entry.position);
                    } else {
                        adapter.notifyItemChanged(feedIdx);
                    }
                }
            }
            presenter.updateFeed(entry.feed);
        }
        // Types 1 and 2 also refresh the feed held by the audio flow manager.
        if (update == 1 || update == 2) {
            AudioFlowManager.getInstance().refreshFeed(entry.feed);
        }
    }

    public void onEventMainThread(FeedWrapper wrapper) {
        // Only count 256 on a visible fragment can start playback. The window runs from one row
        // above the first visible position through last inclusive, and the holder's itemView must
        // also be shown.
        if (!isViewGlobalVisible() || wrapper.count != 256) {
            return;
        }
        int last = layoutManager.findLastVisibleItemPosition();
        int first = layoutManager.findFirstVisibleItemPosition() - 1;
        if (wrapper.position >= first && wrapper.position <= last && wrapper.feedModel != null && wrapper.feedModel.itemView.isShown()) {
            wrapper.feedModel.playVideo();
        }
    }

    public void onEventMainThread(UserSnapshot user) {
        if (presenter != null) {
            presenter.onFollowChanged(user, isViewGlobalVisible());
        }
    }

    public void onEventMainThread(ItemRefreshEvent refreshEvent) {
        // Ignored while the fragment is not marked visible to the user; the position is passed on
        // without a range check.
        if (adapter == null || !getUserVisibleHint()) {
            return;
        }
        adapter.notifyItemChanged(refreshEvent.position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also reset in setUserVisibleHint(false), so playback stops on pause and on being hidden.
        Mp4PlayerController.getInstance().reset();
    }

    @Override
    public void onRefreshData(List<Feed> feeds, boolean isPrevious) {
        // Feeds with no extraTag are tagged "prev" or "next" by load direction; existing tags are
        // kept.
        if (CollectionUtils.isNotEmpty(feeds)) {
            for (Feed feed : feeds) {
                if (TextUtils.isEmpty(feed.extraTag)) {
                    feed.extraTag = isPrevious ? "prev" : "next";
                }
            }
        }

        // report current visible
        handler5.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportVisibleItems();
            }
        }, 100);

        // The report is posted before this call but runs 100 ms later on the main thread, after
        // super has passed the feeds to the adapter, so it counts the new rows.
        super.onRefreshData(feeds, isPrevious);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Waits 120 ms before reporting so the page is laid out and visible when positions are
            // read.
            handler5.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportVisibleItems();
                }
            }, 120);
        } else {
            // stop video playing while fragment is invisible
            Mp4PlayerController.getInstance().reset();
        }
    }

    /**
     * Refreshes text after a language change: all rows are rebound, the empty view's text is reset
     * and its placement re-run through onEmptyInflated, and the footer is set to THE_END unless it
     * is gone or in error.
     */
    public void updateWithLang() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (recyclerView != null) {
            View view = recyclerView.getEmptyView();
            if (view != null) {
                if (view instanceof TextDrawableView) {
                    ((TextDrawableView) view).setText(R.string.no_data_can_be_displayed);
                }
                onEmptyInflated(view);
            }
        }

        if (loadMoreFooter != null && !loadMoreFooter.isGoneOrError()) {
            loadMoreFooter.setStatus(LoadMoreView.Status.THE_END);
        }
    }
}
