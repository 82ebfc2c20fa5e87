/*
 * Hosts the gift history screen for one user. start packs the user and a tab index into the
 * Intent, and initWidgets reads them back and adds a MyGiftTabFragment to the container.
 */
package com.brivotec.chat.chatroom.gift;

import android.content.Context;
import android.content.Intent;

import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatBaseActivity;
import com.brivotec.user.domain.User;

public class MyGiftActivity extends ChatBaseActivity {

    public static void start(Context context, User user) {
        start(context, user, 0);
    }

    public static void start(Context context, User user, int currentTab) {
        Intent starter = new Intent(context, MyGiftActivity.class);
        // These extra keys must match the ones read back in initWidgets.
        starter.putExtra("key_user", user);
        starter.putExtra("current_item", currentTab);
        context.startActivity(starter);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        User user = getIntent().getParcelableExtra("key_user");
        // This defaults to 0 when the activity was started without the extra.
        int currentTab = getIntent().getIntExtra("current_item", 0);
        MyGiftTabFragment fragment = MyGiftTabFragment.create(user, getResources().getString(R.string.my_gift));
        fragment.setEmptyViewLayout2(R.layout.payment_empty_layout);
        fragment.setCurrentTab(currentTab);
        addFragment(R.id.container, fragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_gift;
    }
}
