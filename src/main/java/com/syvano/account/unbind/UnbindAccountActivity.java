/*
 * Shows the linked Facebook, Twitter or Google account named by the "platform" extra and lets the
 * user unlink it. initWidgets reads the extra, attaches presenter7 and calls refreshPlatformView,
 * which fills the title, icon and display text and stores accountId from the current session user.
 * The unbind button passes platform and accountId to presenter7, whose reply arrives in
 * onComplete: on success it posts the returned user on the EventBus and closes, otherwise it shows
 * a toast and stays open.
 */
package com.syvano.account.unbind;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.TGUser;
import com.syvano.TgThirdPartyAccountInfo;
import com.syvano.account.AccountMvpView;
import com.syvano.activity.BaseActivity;
import com.syvano.compose.R;

import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.account.AccountPresenter;
import app.model.TaggedUser;
import app.userconfig.UserSession;
import com.bumptech.glide.Glide;

public class UnbindAccountActivity extends BaseActivity implements AccountMvpView {

    /**
     * BaseActivity.createPresenter is not overridden here, so this presenter is attached in
     * initWidgets and detached in onDestroy by hand.
     */
    public AccountPresenter presenter7 = new AccountPresenter();

    /**
     * Expected to be "fb", "twitter" or "google"; any other value leaves the title and display
     * empty and accountId as "". A null value makes the switch in refreshPlatformView throw
     * NullPointerException.
     */
    public String platform;

    public ImageView iconView;

    public String accountId;

    @Override
    public int getLayoutId() {
        return R.layout.layout_unbind_account;
    }

    public static void start(Context context, String platform) {
        Intent intent = new Intent(context, UnbindAccountActivity.class);
        intent.putExtra("platform", platform);
        context.startActivity(intent);
    }

    public final void refreshPlatformView() {
        String title = "";
        String display = "";
        accountId = "";

        final TgThirdPartyAccountInfo accountInfo = UserSession.getInstance().getCurrentUser().getThirdPartyAccountInfo();
        switch (platform) {
            case "fb":
                title = getString(R.string.facebook);
                Glide.with(AppContextHolder.getContext()).load(R.drawable.icon_set_facebook).into(iconView);
                accountId = accountInfo.facebookId;
                // Falls back to the id when the name is empty, e.g. facebookName "" with
                // facebookId "123" shows "123".
                display = TextUtils.isEmpty(accountInfo.facebookName) ? accountInfo.facebookId : accountInfo.facebookName;
                break;
            case "twitter":
                title = getString(R.string.twitter);
                Glide.with(AppContextHolder.getContext()).load(R.drawable.icon_login_twitter_nor).into(iconView);
                accountId = accountInfo.twitterId;
                display = TextUtils.isEmpty(accountInfo.twitterName) ? accountInfo.twitterId : accountInfo.twitterName;
                break;
            case "google":
                title = getString(R.string.google);
                Glide.with(AppContextHolder.getContext()).load(R.drawable.icon_set_google).into(iconView);
                accountId = accountInfo.googleId;
                display = TextUtils.isEmpty(accountInfo.googleName) ? accountInfo.googleId : accountInfo.googleName;
                break;
        }
        ((TextView) findViewById(R.id.title_view)).setText(title);
        ((TextView) findViewById(R.id.display_id)).setText(display);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        presenter7.attach(this, this);
        platform = getIntent().getStringExtra("platform");
        iconView = findViewById(R.id.account_iv);
        refreshPlatformView();

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // accountId is only set by refreshPlatformView, which initWidgets runs before this
        // listener can fire.
        findViewById(R.id.unbind_tv).setOnClickListener(v -> presenter7.loginWithPassword(platform, accountId));
    }

    @Override
    public void onComplete(RequestError error, TGUser user) {
        if (error == null) {
            ToastUtils.showShort(AppContextHolder.getContext(), R.string.unbind_success);
            de.greenrobot.event.EventBus.getDefault().post(TaggedUser.of(user, 7, ""));
            finish();
        } else {
            ToastUtils.showShort(AppContextHolder.getContext(), R.string.unbind_failed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter7.detach();
    }
}
