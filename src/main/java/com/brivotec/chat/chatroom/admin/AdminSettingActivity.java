/*
 * Hosts the admin list screen for one chat room. start() packs the room id into the launching
 * intent, and initWidgets() reads it back and adds an AdminSettingFragment for that room into the
 * layout's container. The back button uses the normal back handling.
 */
package com.brivotec.chat.chatroom.admin;

import android.content.Context;
import android.content.Intent;

import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatBaseActivity;
import com.brivotec.chat.chatroom.admin.sub.AdminSettingFragment;

public class AdminSettingActivity extends ChatBaseActivity {


    /**
     * Does nothing when context is null. roomId is stored as given, including null, and reaches
     * the fragment unchanged.
     */
    public static void start(Context context, String roomId) {
        if (context != null) {
            Intent intent = new Intent(context, AdminSettingActivity.class);
            intent.putExtra("roomId", roomId);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_admin_setting;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        String roomId = getIntent().getStringExtra("roomId");
        // The fragment is added inside initWidgets, so it exists once the layout is set up.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, AdminSettingFragment.newInstance(roomId))
                .commitAllowingStateLoss();
    }
}
