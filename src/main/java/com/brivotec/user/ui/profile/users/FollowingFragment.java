/*
 * Shows the users that the given user follows, reusing the followers screen and changing only the
 * presenter call and the page name.
 */
package com.brivotec.user.ui.profile.users;

public class FollowingFragment extends FollowersFragment {
    public static FollowingFragment newInstance(String userId) {
        FollowingFragment fragment = new FollowingFragment();
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public void doRefresh() {
        this.presenter.loadFollowing(this.userId, "");
    }

    @Override
    public void loadMore() {
        // Pages with the same last-user cursor as the followers list.
        this.presenter.loadFollowing(this.userId, getLastUserCursor());
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        this.userAdapter.setSource(getPageName());
    }

    @Override
    public String getPageName() {
        // Also tags row clicks, because FollowersFragment reads the name through this override.
        return "following_page";
    }
}
