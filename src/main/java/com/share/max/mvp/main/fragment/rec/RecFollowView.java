/*
 * Callbacks for a loading view that receives fetched lists of D items, with a refresh flag, and
 * follow results.
 */
package com.share.max.mvp.main.fragment.rec;

import com.simple.mvp.views.LoadingMvpView;

import java.util.List;

public interface RecFollowView<D> extends LoadingMvpView {
    public void onFetchSuccess(boolean refresh, List<D> feeds);

    public void onFetchFailed();

    public void followSuccess();

    public void followFailed();
}
