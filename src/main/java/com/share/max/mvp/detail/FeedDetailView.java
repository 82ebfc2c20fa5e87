/*
 * Receives a feed loaded by id; the feed may be null.
 */
package com.share.max.mvp.detail;

import androidx.annotation.Nullable;

import com.syvano.Feed;

import app.mvp.view.MvpView;

public interface FeedDetailView extends MvpView {

    void onFetchFeed(@Nullable Feed feed);
}
