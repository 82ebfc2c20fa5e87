/*
 * Hosts one user-list fragment for the user id and page type carried in its launch intent.
 * FollowTabFactory picks the fragment from the page type and receives the title view. The activity
 * closes itself when no fragment matches. startFollowers and startVisitors are shortcuts for start
 * with page types 1 and 2.
 */
package com.brivotec.user.ui.profile.users;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.user.R;

import app.user.follow.FollowTabFactory;

public class UsersActivity extends BaseAppCompatActivity {
    public TextView titleView;

    public static void start(Context context, String userId, int pageType) {
        Intent intent = new Intent(context, UsersActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("page_type", pageType);
        context.startActivity(intent);
    }

    public static void startVisitors(Context context, String userId) {
        UsersActivity.start(context, userId, 2);
    }

    public static void startFollowers(Context context, String userId) {
        UsersActivity.start(context, userId, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_core_fragment_container;
    }

    public void onFragmentAdded() {

    }

    @Override
    public void initWidgets() {
        View backButton = this.findViewById(R.id.back_button);
        // The back button is optional in the layout, so a missing one is skipped.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UsersActivity.this.finish();
                }
            });
        }
        this.titleView = (TextView) findViewById(R.id.title_textview);
        String userId = getIntent().getStringExtra("user_id");
        // After recreation the fragment manager has already restored the fragment, so adding
        // another would stack a second list in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_id) != null) {
            onFragmentAdded();
            return;
        }
        // A missing page_type extra reads as 0.
        Fragment fragment = FollowTabFactory.createTab(getIntent().getIntExtra("page_type", 0), userId, this.titleView);
        // A page type the factory does not handle yields null, and the screen closes instead of
        // staying empty.
        if (fragment == null) {
            finish();
            return;
        }

        getSupportFragmentManager().beginTransaction()
            .add(R.id.fragment_container_id, fragment).commitAllowingStateLoss();
        onFragmentAdded();
    }
}
