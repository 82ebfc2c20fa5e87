/*
 * Reuses all of FansFragment's paging, event and error handling, changing only the presenter call
 * to refreshFollowers and the adapter's page tag.
 */
package com.share.max.mvp.follow;

import app.follow.FollowerAdapter;
import app.ui.adapter2.ItemAdapter;

public class FollowingFragment extends FansFragment {

    public static FollowingFragment newInstance(String userId) {
        FollowingFragment fragment = new FollowingFragment();
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public void doRefresh() {
        // The empty cursor starts from the first page, as in the parent.
        presenter.refreshFollowers(userId, "");
    }

    @Override
    public ItemAdapter createAdapter() {
        return new FollowerAdapter("following_page");
    }

    @Override
    public void onLoadMore2() {
        presenter.refreshFollowers(userId, getCurrentUserId());
    }

}
