/*
 * Screen listing incoming friend requests, or gift senders when the request type is "gift".
 * start() puts the type into the intent; initWidgets reads it to choose the title and hands it on
 * to a NewFriendRequestsFragment.
 */
package com.brivotec.chat.personal.request;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivotec.p2p.message.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;

public class NewFriendRequestsActivity extends BaseAppCompatActivity {

    private static final String KEY_REQUEST_TYPE = "request_type";
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_private_list;
    }

    @Override
    public void initWidgets() {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        titleView = (TextView) findViewById(R.id.tv_title);
        String requestType = getIntent().getStringExtra(KEY_REQUEST_TYPE);
        // Any type other than "gift", including a missing extra, gets the new-friend-requests
        // title.
        String title = getResources().getString("gift".equals(requestType) ? R.string.gift_senders : R.string.new_friend_requests);
        titleView.setText(title);
        // After recreation the fragment manager has already restored the fragment into the
        // container, so a new one is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            NewFriendRequestsFragment fragment = NewFriendRequestsFragment.newInstance(requestType);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    public static void start(Context context, String requestType) {
        Intent intent = new Intent(context, NewFriendRequestsActivity.class);
        intent.putExtra(KEY_REQUEST_TYPE, requestType);
        context.startActivity(intent);
    }
}
