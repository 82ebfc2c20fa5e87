/*
 * Hosts a BlacklistFragment that serves either as the blacklist or, when the flag is set, as the
 * comment-banned list. start passes the flag as an extra, and initWidgets reads it to set the
 * title and configure the fragment before committing it. The activity's base context is wrapped
 * with the app's effective language.
 */
package com.share.max.mvp.user.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.share.max.R;
import com.share.max.mvp.user.profile.fragment.BlacklistFragment;
import com.syvano.activity.BaseActivity;

import e.u.ui.LocaleHelper;
import app.userconfig.LanguageManager;

public class BlacklistActivity extends BaseActivity {

    public static void start(Context context, boolean isProhibitComments) {
        Intent intent = new Intent(context, BlacklistActivity.class);
        // The key must match the one read in initWidgets; the guide activity uses a different key
        // for the same flag.
        intent.putExtra("IS_PROHIBIT_COMMENTS", isProhibitComments);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase, LanguageManager.getInstance().getEffectiveLanguage()));
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Falls back to the plain blacklist when the extra is absent.
        boolean isProhibitComments = getIntent().getBooleanExtra("IS_PROHIBIT_COMMENTS",false);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(isProhibitComments ? R.string.comment_banned : R.string.blacklist));

        BlacklistFragment fragment = new BlacklistFragment();
        // The flag is set on the fragment before the transaction commits it.
        fragment.setProhibitComments(isProhibitComments);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
    @Override
    public void setPortraitOrientation() {
        super.setPortraitOrientation();
    }
}
