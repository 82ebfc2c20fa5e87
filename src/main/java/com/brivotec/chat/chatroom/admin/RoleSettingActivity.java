/*
 * Launches a screen that fills the window content with a RoleSettingFragment for a room, passing
 * the room id and a starting tab index through intent extras.
 */
package com.brivotec.chat.chatroom.admin;

import android.content.Context;
import android.content.Intent;

import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatBaseActivity;

public class RoleSettingActivity extends ChatBaseActivity {

    /**
     * index picks the tab the fragment opens on. The fragment ignores values outside its page
     * range.
     */
    public static void start(Context context, String roomId, int index) {
        if (context != null) {
            Intent intent = new Intent(context, RoleSettingActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_layout;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        String roomId = getIntent().getStringExtra("roomId");
        // A missing extra defaults to 0, the first tab.
        int index = getIntent().getIntExtra("index", 0);
        // The fragment goes into the window's content root, not into a view of the inflated
        // layout.
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, RoleSettingFragment.newInstance(roomId, index))
                .commitAllowingStateLoss();
    }
}
