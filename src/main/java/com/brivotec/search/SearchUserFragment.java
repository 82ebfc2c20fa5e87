/*
 * Shows user search results in a paged vertical list and opens a tapped user's profile.
 * postSearchUser starts a fresh search at page 1, and the load-more listener asks for the next
 * page while the last result reports more. The presenter calls onSearchUserSuccess or
 * onSearchUserFailure, which append to or replace the list, or roll the page number back. The
 * fragment registers on the default EventBus in initWidgets and unregisters in onDestroy; in
 * between, login events update a user's online flag in the list.
 */
package com.brivotec.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.EndlessRecyclerView;
import com.brivotec.chat.R;
import com.brivotec.search.presenter.SearchUserPresenter;
import com.brivotec.ui.fragments.BaseFragment;
import com.brivotec.user.domain.User;

import e.u.session.DefaultSession;
import app.user.event.UserLoginEvent;
import login.core.LoginCenter;
import chat.notify.LoadingDialog;
import e.u.event.bundle.EventProxy;
import app.user.search.Refreshable;
import app.user.search.SearchTracker;
import app.user.search.UserListResult;
import app.user.search.ui.UserFollowerAdapter;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import com.aspsine.irecyclerview.EmptyViewCallback;

import de.greenrobot.event.EventBus;


public class SearchUserFragment extends BaseFragment implements SearchUserPresenter.SearchUserView {
    public EndlessRecyclerView recyclerView;
    public UserFollowerAdapter adapter;
    public SearchUserPresenter presenter = new SearchUserPresenter();
    /**
     * One-based number of the last page requested; a new search resets it to 1 and load-more
     * increments it before the request.
     */
    public int page = 1;
    /**
     * Most recent successful result; it stays null until the first search returns, so load-more is
     * not blocked before then.
     */
    public UserListResult searchResult;
    public String keyword;
    public LoadingDialog loadingDialog;
    /**
     * Set only through newInstance; when null, tapping the current user opens their profile like
     * any other user.
     */
    public Refreshable listener;

    public SearchUserFragment() {
    }

    public static SearchUserFragment newInstance(Refreshable listener) {
        SearchUserFragment fragment = new SearchUserFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_search_user;
    }

    @Override
    public void initWidgets(Bundle state) {
        EventBus.getDefault().register(this);
        this.presenter.attachView(this.getContext(), this);
        this.recyclerView = (EndlessRecyclerView) this.findViewById(R.id.search_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.adapter = new UserFollowerAdapter();
        this.adapter.setSource("SearchUser");
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener((user, position) -> {
            if (SearchUserFragment.this.getActivity() == null) {
                return;
            }
            // Tapping the signed-in user's own entry calls refresh on the listener instead of
            // opening a profile, but only when a listener was given.
            if (DefaultSession.getInstance().isCurrentUser(user.id) && SearchUserFragment.this.listener != null) {
                SearchUserFragment.this.listener.refresh();
            } else {
                EventProxy.getInstance().createProxy(SearchTracker.class).trackClickUserResult(SearchUserFragment.this.keyword, user.id);
                Bundle args = new Bundle();
                args.putParcelable("userKey", user);
                args.putString("source", "search");
                LoginCenter.getInstance().startProfile(SearchUserFragment.this.getContext(), args);
            }
        });
        this.recyclerView.setEmptyViewStub((ViewStub) this.findViewById(R.id.search_empty_vb));
        this.recyclerView.setEmptyViewCallback(new EmptyViewCallback() {
            public void onEmptyViewInflated(View view) {
                TextView emptyHintView = (TextView) view.findViewById(R.id.refresh_empty_tv);
                if (emptyHintView != null) {
                    emptyHintView.setText(R.string.search_user_not_found);
                }

            }
        });
        // Loading more needs a keyword. It stops once the last result reports no more pages;
        // otherwise it bumps page first, so page 1 becomes a request for page 2.
        this.recyclerView.setOnLoadMoreListener(() -> {
            if (TextUtils.isEmpty(this.keyword)) {
                ToastUtils.showShort(AppContextHolder.getAppContext(), "Please input keywords");
            } else {
                if (this.searchResult != null && !this.searchResult.isHasMore()) {
                    ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.no_more_contents);
                } else {
                    this.loadUsers(this.keyword, ++this.page, true);
                }

            }
        });
    }

    public final void loadUsers(String keyword, int page, boolean isLoadMore) {
        // Every request asks for 10 users per page.
        this.presenter.searchUsers(keyword, page, 10, isLoadMore);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.dismissLoading();
        this.presenter.detachView();
    }

    // Updates the matching user in the list when the event arrives
    public void onEventMainThread(UserLoginEvent event) {
        // Events with an empty nickname are ignored. The nickname is compared with each user's id,
        // only the first match gets its online flag updated, and the whole list is redrawn even
        // when nothing matched.
        if (!TextUtils.isEmpty(event.nickname)) {
            if (this.adapter == null) {
                return;
            }

            for (User user : this.adapter.getItems()) {
                if (event.nickname.equals(user.id)) {
                    user.online = event.isVerified;
                    break;
                }
            }

            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSearchUserSuccess(UserListResult result, boolean isLoadMore) {
        this.searchResult = result;
        // A non-empty page is appended on load-more and replaces the list on a new search. An
        // empty page keeps the list on load-more but clears it on a new search.
        if (CollectionUtils.isNotEmpty(result.getUsers())) {
            if (isLoadMore) {
                this.adapter.addAll2(result.getUsers());
            } else {
                this.adapter.clear3();
                this.adapter.addAll2(result.getUsers());
            }
        } else {
            Context context = AppContextHolder.getAppContext();
            if (isLoadMore) {
                ToastUtils.showShort(context, R.string.no_more_contents);
            } else {
                ToastUtils.showShort(context, R.string.search_user_not_found);
                this.adapter.clear3();
            }
        }

    }

    @Override
    public void onSearchUserFailure(int errorCode, String errorMessage, boolean isLoadMore) {
        if (isLoadMore) {
            // Undoes the increment made before a failed load-more, for example from 2 back to 1,
            // so the next attempt asks for the same page again.
            this.page--;
        }
        ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.connection_failed);
    }

    @Override
    public void dismissLoading() {
        if (this.loadingDialog != null) {
            DialogUtils.dismissDialog(this.loadingDialog);
        }

    }

    @Override
    public void showLoading() {
        // The dialog is created lazily on first use and then reused; it is only created while the
        // fragment has an activity.
        if (this.loadingDialog == null && this.getActivity() != null) {
            this.loadingDialog = new LoadingDialog(this.getActivity());
        }

        DialogUtils.showDialog(this.loadingDialog);
    }

    public void postSearchUser(String keyword, boolean isForce) {
        // Runs only for a non-empty keyword that is forced or differs from the last one; a new
        // search always restarts at page 1 and replaces the list when results arrive.
        if (!TextUtils.isEmpty(keyword) && (isForce || !TextUtils.equals(keyword, this.keyword))) {
            this.keyword = keyword;
            EventProxy.getInstance().createProxy(SearchTracker.class).trackSearch(keyword, "user");
            this.page = 1;
            this.loadUsers(keyword, this.page, false);
        }

    }
}
