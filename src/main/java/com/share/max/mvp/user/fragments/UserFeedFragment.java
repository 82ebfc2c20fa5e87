/*
 * Base class for the profile feed lists. Subclasses choose the request in loadFeeds and the label
 * in getFeedType, while this class drives the first load, refresh, paging and the merging of
 * results. afterOnCreate creates and attaches the presenter and loads the first page with an empty
 * cursor, and load-more passes the last feed's id instead. Incoming feeds are de-duplicated
 * against the list, tagged with the feed type and appended.
 */
package com.share.max.mvp.user.fragments;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.share.max.mvp.main.fragment.BaseFeedsFragment;
import com.syvano.Feed;

import app.error2.RequestError;
import e.u.ui.CollectionUtils;
import app.ui.adapter2.ItemAdapter;
import app.model.TaggedUser;
import app.feed.holder.FeedViewHolder;
import app.feed.main.list.FeedListAdapter;
import app.feed3.FeedPresenter;

import java.util.List;

public abstract class UserFeedFragment extends BaseFeedsFragment {
    public FeedPresenter feedPresenter;
    /**
     * Stays empty until a subclass factory sets it, and follow bars receive it only when it is
     * non-empty.
     */
    public String userId = "";

    @Override
    public void initRecyclerView(View view) {
        super.initRecyclerView(view);
        recyclerView.setRefreshEnabled(false);
        // Each feed row gets this page's user id on its follow bar every time it is attached, so
        // rebound rows carry the value too.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder == null || !(holder instanceof FeedViewHolder)) {
                    return;
                }
                FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
                if (feedViewHolder.getFollowBar() != null && !TextUtils.isEmpty(userId)) {
                    feedViewHolder.getFollowBar().setSourceUserId(userId);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    @Override
    public void afterOnCreate() {
        super.afterOnCreate();

        // The presenter exists only from this point on, so loadFeeds and onDestroy both depend on
        // afterOnCreate having run.
        feedPresenter = new FeedPresenter();
        feedPresenter.attachView(getActivity(), this);
        loadFeeds("");
    }

    public abstract String getFeedType();
    public abstract void loadFeeds(String lastFeedId);

    @Override
    public void doRefresh() {
        super.doRefresh();
        loadFeeds("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingView.setVisibility(View.GONE);
        feedPresenter.detachView();
    }

    public void onEventMainThread(TaggedUser taggedUser) {
        int opType = taggedUser.level;
        // only these levels require reloading the feed list
        if (opType == 1
                || opType == 2
                || opType == 4) {
            loadFeeds("");
        }
    }

    @Override
    public void onRefreshData(List<Feed> feeds, boolean isRefresh) {
        super.onRefreshData(feeds, isRefresh);
        loadingView.setVisibility(View.GONE);

        // When isRefresh is false, clear3 runs on the adapter before anything is added.
        if (!isRefresh) {
            adapter.clear3();
        }
        if (!CollectionUtils.isNotEmpty(feeds)) {
            return;
        }
        // Drops incoming feeds equal to ones already listed, editing the caller's list in place.
        // Example: the list holds A and B and the page brings B and C, so only C is tagged and
        // appended.
        feeds.removeAll(adapter.getItems());
        for (Feed f : feeds) {
            f.feedSource = getFeedType();
        }
        adapter.addAll2(feeds);
    }

    @Override
    public void onRefreshFailed(RequestError error) {
        super.onRefreshFailed(error);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public ItemAdapter createAdapter() {
        FeedListAdapter adapter = new FeedListAdapter(getFeedType());
        adapter.setHeaderVisible(true);
        return adapter;
    }

    @Override
    public void onLoadMore2() {
        super.onLoadMore2();
        // With no last item there is no cursor, so no request is made.
        Feed lastFeed = (Feed) adapter.getLastItem();
        if (lastFeed != null) {
            loadFeeds(lastFeed.feedId);
        }
    }
}
