/*
 * Shows one user's moments under a titled toolbar. start puts the user id in the user_id extra,
 * and initWidgets reads it back to add MyFeedsFragment when the id belongs to the signed-in user,
 * or OtherFeedsFragment otherwise.
 */
package com.share.max.mvp.main.bottomnav.moment;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;
import com.share.max.mvp.user.fragments.MyFeedsFragment;
import com.share.max.mvp.user.fragments.OtherFeedsFragment;

import app.userconfig.UserSession;

public class MomentActivity extends BaseActionBarActivity {
    public static void start(Context context, String str) {
        Intent intent = new Intent(context, MomentActivity.class);
        intent.putExtra("user_id", str);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container_with_title;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.moment);
        // Without the extra this is null, and null is still passed to isCurrentUser and to the
        // fragment factory.
        String stringExtra = getIntent().getStringExtra("user_id");
        addFragment(R.id.container, UserSession.getInstance().isCurrentUser(stringExtra) ? MyFeedsFragment.newInstance(stringExtra) : OtherFeedsFragment.newInstance(stringExtra));
    }
}
