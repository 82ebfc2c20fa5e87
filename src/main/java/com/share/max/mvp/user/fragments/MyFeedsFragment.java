/*
 * Lists the user's own posts on top of the shared user-feed base. It loads through the post-feed
 * request, tags items as "post" and shows a custom empty hint. It also reloads the first page when
 * a draft event of the matching type arrives.
 */
package com.share.max.mvp.user.fragments;

import android.view.View;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;

import app.model.FeedDraft;
import app.feed.share.EmptyViewHelper;

public class MyFeedsFragment extends UserFeedFragment {

    public static UserFeedFragment newInstance(String userId) {
        MyFeedsFragment fragment = new MyFeedsFragment();
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public void onBeforeBind() {
        super.onBeforeBind();
        centerLoadingView();
    }

    @Override
    public boolean shouldShowEmptyView() {
        return true;
    }

    @Override
    public String getFeedType() {
        return "post";
    }

    @Override
    public void loadFeeds(String lastFeedId) {
        // The user id set in newInstance is not passed on; this request takes only the paging
        // cursor, and its second argument is false both for paging and for the event-driven
        // reload.
        feedPresenter.loadPostFeeds(lastFeedId, false);
    }

    public void onEventMainThread(FeedDraft draft) {
        // reload from the first page when a post event arrives
        if (draft.type == 257) {
            feedPresenter.loadPostFeeds("", false);
        }
    }

    @Override
    public boolean shouldShowNoUpdates() {
        return false;
    }

    @Override
    public void onEmptyInflated(View view) {
        super.onEmptyInflated(view);
        EmptyViewHelper.setEmptyText(view, ShareMaxApp.getInstance().getString(R.string.my_post_empty_view_hint));
    }
}
