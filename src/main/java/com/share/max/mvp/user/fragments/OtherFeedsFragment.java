/*
 * Lists another user's feed by passing the stored user id and the paging cursor to the user-feed
 * request. Items are tagged as "user_page", and an author-specific hint fills the empty view.
 */
package com.share.max.mvp.user.fragments;

import android.view.View;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;

import app.model.TaggedUser;
import app.feed.share.EmptyViewHelper;

public class OtherFeedsFragment extends UserFeedFragment {

    public static UserFeedFragment newInstance(String userId) {
        OtherFeedsFragment fragment = new OtherFeedsFragment();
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

    /**
     * This empty override replaces the base-class reload on tagged-user events. As a result, this
     * list changes only through its first load and through paging.
     */
    @Override
    public void onEventMainThread(TaggedUser taggedUser) {

    }


    @Override
    public String getFeedType() {
        return "user_page";
    }

    @Override
    public void loadFeeds(String lastFeedId) {
        // Unlike the own-posts list, this request carries the user id given to newInstance.
        feedPresenter.loadUserFeeds(userId, lastFeedId);
    }

    @Override
    public boolean shouldShowNoUpdates() {
        return false;
    }

    @Override
    public void onEmptyInflated(View view) {
        super.onEmptyInflated(view);
        EmptyViewHelper.setEmptyText(view, ShareMaxApp.getInstance().getString(R.string.author_empty_text_hint));
    }
}
