/*
 * Shows a user's visitors, reusing the followers screen with loadVisitors for both refresh and
 * paging.
 */
package com.brivotec.user.ui.profile.users;

public class VisitorsFragment extends FollowersFragment {
    public static VisitorsFragment newInstance(String userId) {
        VisitorsFragment fragment = new VisitorsFragment();
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public void doRefresh() {
        this.presenter.loadVisitors(this.userId, "");
    }

    @Override
    public void loadMore() {
        this.presenter.loadVisitors(this.userId, getLastUserCursor());
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // Only the rows are tagged visitors_page. getPageName is not overridden, so click bundles
        // still carry followers_page.
        this.userAdapter.setSource("visitors_page");
    }
}
