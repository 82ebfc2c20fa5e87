/*
 * Opens the user level screen. start launches it from any context, and initWidgets wires the back
 * button, sets the title and adds the level fragment into the container layout.
 */
package com.brivotec.user.ui.profile.level;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.user.R;

/**
 * The user level screen: hosts UserLevelFragment under a title and a back button.
 */
public class UserLevelActivity extends BaseAppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, UserLevelActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_core_fragment_container;
    }

    @Override
    public void initWidgets() {
        View backButton = findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.setOnClickListener(v -> finish());
        }
        TextView titleView = findViewById(R.id.title_textview);
        titleView.setText(R.string.level_title);
        // After a recreation the fragment manager restores the earlier fragment into the
        // container, so adding only when it is empty avoids a second copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_id) == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container_id, new UserLevelFragment()).commitAllowingStateLoss();
        }
    }
}
