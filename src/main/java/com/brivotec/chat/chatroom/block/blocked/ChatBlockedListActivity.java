/*
 * Hosts the blocked-user list of one room. start puts the room id into the intent under "room_id".
 * initWidgets reads it back and places a ChatChatBlockListFragment for that room in the content
 * container.
 */
package com.brivotec.chat.chatroom.block.blocked;

import android.content.Context;
import android.content.Intent;

import com.brivotec.chat.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;

public class ChatBlockedListActivity extends BaseAppCompatActivity {

    public static void start(Context context,String roomId) {
        Intent intent = new Intent(context,ChatBlockedListActivity.class);
        intent.putExtra("room_id",roomId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bolck_user_list;
    }

    @Override
    public void initWidgets() {
        String roomId = getIntent().getStringExtra("room_id");
        findViewById(R.id.back_button).setOnClickListener(v -> {
            finish();
        });
        // commitAllowingStateLoss still commits if the activity has already saved its state.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.content_layout, ChatChatBlockListFragment.newInstance(roomId)).
                commitAllowingStateLoss();
    }
}
