/*
 * Lists the followers of the user whose id newInstance sets, with pull-to-refresh and paging.
 * afterOnCreate registers on the EventBus, attaches the presenter and starts the first refresh
 * after 500 ms. The presenter replies through onRefreshDataSet and onLoadMoreDataSet, which merge
 * each page into userAdapter while skipping users already shown. Each later page is requested with
 * the last adapter user's signature as the cursor. Subclasses change only the presenter call and
 * the source tag.
 */
package com.brivotec.user.ui.profile.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.fragments.RefreshFragment;
import com.brivotec.user.domain.User;
import com.simple.mvp.views.RefreshAndLoadMvpView;

import e.u.ui.CollectionUtils;
import e.u.ui.callback.ItemClickListener;
import app.user.event.UserLoginEvent;
import login.core.LoginCenter;
import app.user.follow.FollowListPresenter;
import app.user.follow.item.FollowAdapter;
import app.user.follow.item.FollowViewHolder;
import app.ui.decoration.DividerItemDecoration2;

import java.util.List;

public class FollowersFragment extends RefreshFragment implements RefreshAndLoadMvpView<User> {
    /**
     * Bundle keys used when a row click opens a profile.
     */
    public static final String POSITION_KEY = "positionKey";
    public static final String USER_KEY = "userKey";

    public FollowListPresenter presenter = new FollowListPresenter();
    /**
     * Stays empty unless a newInstance factory sets it.
     */
    public String userId = "";

    public FollowAdapter userAdapter;

    /**
     * Tied to the main looper so the delayed first refresh runs on the UI thread. Its callbacks
     * are cleared in onDestroy.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static FollowersFragment newInstance(String userId) {
        FollowersFragment fragment = new FollowersFragment();
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public void afterOnCreate() {
        super.afterOnCreate();
        de.greenrobot.event.EventBus.getDefault().register(this);
        this.presenter.attach(getActivity(), this);
        // The spinner shows at once, while the first load waits 500 ms.
        setRefreshing(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        }, 500L);

    } //end afterOnCreate

    @Override
    public void doRefresh() {
        // Passes an empty cursor, whereas loadMore passes the last user's cursor.
        this.presenter.loadFollowers(this.userId, "");
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        // Each row's presenter gets the listed user's id as its source when the row attaches, so
        // recycled holders are updated too.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder instanceof FollowViewHolder) {
                    FollowViewHolder followViewHolder = (FollowViewHolder) viewHolder;
                    if (followViewHolder != null) {
                        followViewHolder.getPresenter().setSource(userId);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    @Override
    public void loadMore() {
        this.presenter.loadFollowers(this.userId, getLastUserCursor());
    }

    @Override
    public void onDestroy() {
        // Dropping pending callbacks stops the delayed refresh from running after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        this.presenter.detach();
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public String getPageName() {
        return "followers_page";
    }

    /**
     * Uses the last shown user's signature as the paging cursor, or "" when the adapter has no
     * last item.
     */
    public String getLastUserCursor() {
        User user = userAdapter.getLastItem();
        return user != null ? user.signature : "";
    }

    /**
     * The EventBus calls this on the main thread. Every row whose id matches the event's user id,
     * ignoring case, takes the event's isVerified value as its online flag.
     */
    public void onEventMainThread(UserLoginEvent event) {
        if (!TextUtils.isEmpty(event.userId)) {
           for (User user : userAdapter.getItems()) {
                if(user.id.equalsIgnoreCase(event.userId)) {
                    user.online = event.isVerified;
                }
           }
           userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreDataSet(List<User> moreUsers) {
        if (CollectionUtils.isNotEmpty(moreUsers)) {
            // Removes from the incoming list every user the adapter already holds, as judged by
            // User.equals. For example, page [A, B, C] with C already shown adds only A and B.
            moreUsers.removeAll(this.userAdapter.getItems());
            this.userAdapter.addAll2(moreUsers);
        } else {
            // An empty page is taken as the end of the list, so paging stops.
            this.recyclerView.setLoadMoreEnabled(false);
        }
        this.finishRefresh();
    }

    @Override
    public void onRefreshDataSet(List<User> users) {
        if (CollectionUtils.isNotEmpty(users)) {
            users.removeAll(this.userAdapter.getItems());
            // Refreshed users go to the top, ahead of the existing rows, not in place of them.
            this.userAdapter.addAllFirst(users);
        } else {
            this.recyclerView.setLoadMoreEnabled(false);
        }
        this.finishRefresh();
    }

    @Override
    public void initAdapter() {
        this.recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        this.recyclerView.setItemAnimator(null);
        this.userAdapter = new FollowAdapter();
        // getPageName is called virtually, so subclasses that override it change this tag and the
        // click source.
        userAdapter.setSource(getPageName());
        userAdapter.setOnItemClickListener(new ItemClickListener<User>() {
            @Override
            public void onClick(User item, int position) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(USER_KEY, item);
                bundle.putInt(POSITION_KEY, position);
                // The click source comes from getPageName, not from the adapter's source, so the
                // two can differ in subclasses.
                bundle.putString("source",getPageName());
                LoginCenter.getInstance().startProfile(getContext(),bundle);
            }
        });
        this.recyclerView.setAdapter(this.userAdapter);
    }
}
