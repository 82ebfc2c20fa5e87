/*
 * Screen that hosts the friend list: it swaps a FriendListFragment into the container view, makes
 * the back button close the screen, sets the title and records an analytics event on entry;
 * start() launches it from any Context.
 */
package com.brivotec.chat.personal.friend;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivotec.p2p.message.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.chat.analytics.ChatEventTracker;

public class FriendListActivity extends BaseAppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FriendListActivity.class));
    }

    @Override
    public void initWidgets() {
        getSupportFragmentManager().beginTransaction().replace(
                R.id.container_view, new FriendListFragment()
        ).commitAllowingStateLoss();

        findViewById(R.id.back_button).setOnClickListener(view -> finish());

        ((TextView) findViewById(R.id.title_textview)).setText(R.string.firend_list);

        ChatEventTracker.sendEnterFriendList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list;
    }
}
