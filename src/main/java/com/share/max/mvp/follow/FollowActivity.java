/*
 * Hosts one user list for a given user id, choosing FansFragment or FollowingFragment from the
 * fans_page extra and titling the screen to match. When the screen is opened from a push
 * notification, handlePushItem first rewrites the extras to point at the signed-in user's
 * followers list, so it must run before initWidgets reads them.
 */
package com.share.max.mvp.follow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivotec.push.domain.PushItem;
import com.share.max.R;
import com.syvano.TGUser;
import com.syvano.activity.BaseActivity;

import app.notification.PushNotifier;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;

public class FollowActivity extends BaseActivity {

    public TextView titleView;

    /**
     * These two extras are the only inputs initWidgets reads, apart from a push item.
     */
    public static void start(Context context, String user_id, boolean fansPage) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("fans_page", fansPage);
        context.startActivity(intent);
    }

    public final void handlePushItem() {
        PushItem pushItem = (PushItem) getIntent().getParcelableExtra("key_push_item");
        if (pushItem != null) {
            TGUser user = UserSession.getInstance().getCurrentUser();
            // Overrides any user_id and fans_page passed in, so a push always opens the current
            // user's list with the followers title.
            getIntent().putExtra("user_id", user.id);
            getIntent().putExtra("fans_page", true);
            PushNotifier.handlePushItem(pushItem);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        View view = findViewById(R.id.btn_back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowActivity.this.finish();
                }
            });
        }
        titleView = findViewById(R.id.title_view);
        handlePushItem();
        String user_id = getIntent().getStringExtra("user_id");
        boolean fansPage = getIntent().getBooleanExtra("fans_page", false);
        titleView.setText(fansPage ? R.string.followers : R.string.following);
        // FollowingFragment extends FansFragment, so either one fits the declared type.
        FansFragment fragment = fansPage ? FansFragment.newInstance(user_id) : FollowingFragment.newInstance(user_id);
        // commitAllowingStateLoss lets the add go ahead even after the activity state has been
        // saved.
        fragmentManager.beginTransaction().add(R.id.fragment_container_id, fragment).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    public void setupWindow() {
        showToast(LanguageManager.getInstance().getEffectiveLanguage());
        super.setupWindow();
    }
}
