/*
 * Lists the people who recently visited the current user's profile, paging backwards through the
 * profile presenter with the last shown visitor's id as cursor. The first page loads when the
 * recycler view is set up. Later pages come from load-more until an empty response sets hasNoMore.
 * EventBus snapshots update a matching row in place, tapping a row opens that visitor's profile,
 * and most other profile-view callbacks have empty bodies.
 */
package com.share.max.mvp.user.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brivotec.user.domain.User;
import com.share.max.R;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.share.max.mvp.user.profile.presenter.UserProfileActivityPresenter;
import com.syvano.RecentVisitor;
import com.syvano.TGUser;
import com.syvano.list.RefreshFragment;

import de.greenrobot.event.EventBus;

import app.error2.RequestError;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.ui.adapter2.ItemAdapter;
import e.u.ui.callback.ItemClickListener;
import app.userconfig.UserSession;
import app.chat.model.UserSnapshot;
import app.follow.FollowerAdapter;

public class RecentVisitorsFragment extends RefreshFragment<TGUser> implements UserProfileActivityPresenter.ProfileMvpView {

    public UserProfileActivityPresenter profilePresenter = new UserProfileActivityPresenter();
    /**
     * Set once an empty page arrives and never cleared in this class. After that, every load-more
     * stops at once without sending a request.
     */
    public boolean hasNoMore;

    public static RecentVisitorsFragment newInstance() {
        return new RecentVisitorsFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.refresh_fragment_layout;
    }

    @Override
    public void initRecyclerView(View layout) {
        super.initRecyclerView(layout);
        profilePresenter.attachView(getContext(), this);
        recyclerView.setRefreshEnabled(false);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        TGUser user = UserSession.getInstance().getCurrentUser();
        profilePresenter.loadRecentVisitors(user.id);
    }

    /**
     * Supplies the paging cursor: the id of the last row if that row is a User, otherwise an empty
     * string.
     */
    public final String getCurrentUserId() {
        Object lastItem = adapter.getLastItem();
        if (lastItem instanceof User) {
            User user = (User) lastItem;
            return user.id;
        }
        return "";
    }

    @Override
    public void dimissLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFetchUserProfile(TGUser user) {

    }

    public void onEventMainThread(UserSnapshot data) {
        // Skips the update when there is no adapter or when the snapshot's nickname is empty,
        // since that field is what rows are matched against.
        if (adapter == null || TextUtils.isEmpty(data.nickname)) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TGUser user = (TGUser) adapter.getItem(i);
            // Only the first row whose id equals the snapshot's nickname changes: its online flag
            // takes the value of isVip, and only that row is redrawn.
            if (user.id.equals(data.nickname)) {
                user.online = data.isVip;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onFetchFeedCount(int newFeedCount) {

    }

    @Override
    public void onFetchRecentVisitor(RecentVisitor recentVisitor) {
        if (adapter != null) {
            adapter.addAll2(recentVisitor.visitors);
        }
        Context context = getContext();
        // An empty visitors list marks the end of the data. Marking it and showing the toast also
        // need a context, so a fragment with no context appends the empty page but is not marked
        // done.
        if (context != null && CollectionUtils.isEmpty(recentVisitor.visitors)) {
            hasNoMore = true;
            recyclerView.A();
            ToastUtils.showShort(context, getString(R.string.no_more_contents));
        }
    }

    @Override
    public void onUpdateSuccess(String useId, String fieldName) {

    }

    @Override
    public void onUpdateFailed(RequestError error) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public ItemAdapter createAdapter() {

        // The same "visit_page" source tag goes to the adapter and to ProfileActivity when a row
        // is clicked.
        ItemAdapter<TGUser, FollowerAdapter.FollowerViewHolder> followerAdapter = new FollowerAdapter("visit_page");
        followerAdapter.setOnItemClickListener(new ItemClickListener<TGUser>() {
            @Override
            public void onClick(TGUser user, int position) {
                ProfileActivity.start(getContext(), user, "visit_page");
            }
        });

        return followerAdapter;
    }

    @Override
    public void onLoadMore2() {
        super.onLoadMore2();

        if (hasNoMore) {
            recyclerView.A();
            return;
        }

        TGUser selfUser = UserSession.getInstance().getCurrentUser();
        // For example, when the rows end with visitor X, the request is (own id, 20, "prev", X);
        // if the last row is not a User, the cursor is empty.
        profilePresenter.fetchRecentVisitors(selfUser.id, 20, "prev", getCurrentUserId());
    }
}
