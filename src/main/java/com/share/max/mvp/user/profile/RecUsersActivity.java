/*
 * Shows the users held in TopUserCache as a vertical list with follow buttons, using a
 * FollowerAdapter tagged "discovery". The list is filled once when the widgets are set up. Later
 * UserSnapshot events go through the adapter's items, update the online flag of matching users and
 * redraw the list.
 */
package com.share.max.mvp.user.profile;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.user.domain.User;
import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;

import app.chat.model.UserSnapshot;
import app.follow.FollowerAdapter;
import app.feed.main.TopUserCache;

public class RecUsersActivity extends BaseActionBarActivity {

    public RecyclerView recyclerView;
    public FollowerAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, RecUsersActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rec_users;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        recyclerView = findViewById(R.id.recycler_view);
        adapter = new FollowerAdapter("discovery");

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setShowFollowButton(true);
        // The list is a one-time snapshot of the cache, taken when the screen is set up.
        adapter.addItems(TopUserCache.getInstance().getUsers());
    }

    /**
     * UserSnapshot event handler. Matching items get their online flag set from the snapshot, and
     * then the whole list is redrawn.
     */
    public void onEventMainThread(UserSnapshot userSnapshot) {
        if (adapter != null && userSnapshot != null) {
            for (User user : adapter.getItems()) {
                if (userSnapshot.nickname.equals(user.id)) {
                    user.online = userSnapshot.isVip;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }
}
