/*
 * Shows one row per login method (phone, Facebook, Google, Twitter), with an icon and label that
 * reflect whether the method is linked to the signed-in user, and passes a tap on a row to the
 * presenter to bind or unbind it. initWidgets finds the views, attaches the presenter, registers
 * one login platform per row keyed by that row's view id, and then draws the rows from the session
 * user's third-party account info. A click reaches the presenter under the same key. The
 * presenter's result comes back through onComplete, which redraws the rows on success. The rows
 * are also redrawn when a level-7 TaggedUser arrives on the EventBus, which is what
 * BindSmsActivity posts after an SMS bind.
 */
package com.syvano.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.brivotec.ui.widgets.TextDrawableView;
import com.syvano.TGUser;
import com.syvano.TgThirdPartyAccountInfo;
import com.syvano.activity.BaseActivity;
import com.syvano.compose.R;

import app.account.AccountMessages;
import app.account.AccountPresenter;
import app.account.platform.FacebookLoginPlatform;
import app.account.platform.GoogleLoginPlatform;
import app.account.platform.SmsLoginPlatform;
import app.account.platform.TwitterLoginPlatform;
import app.error2.RequestError;
import app.model.TaggedUser;
import app.user.event.IntEvent;
import app.userconfig.UserSession;

import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import e.u.ui.ViewClickListener;

import de.greenrobot.event.EventBus;

/**
 * Title: AccountSettingActivity
 * <p>Description: the activity to change the third party account </p>
 */
public class AccountSettingActivity extends BaseActivity implements AccountMvpView {

    /**
     * Each triple is a tappable row, its icon view and its label. All are assigned in initWidgets
     * and must be set before refreshAccountRows dereferences them.
     */
    public TextView phoneNumberText;
    public TextDrawableView phoneAccountIcon;
    public View phoneAccountRow;
    public TextView facebookNumberText;
    public TextDrawableView facebookAccountIcon;
    public View facebookAccountRow;
    public TextView twitterNumberText;
    public TextDrawableView twitterAccountIcon;
    public View twitterAccountRow;
    public TextDrawableView googleAccountIcon;
    public TextView googleNumberText;
    public View googleAccountRow;
    /**
     * Created with the activity, attached in initWidgets and destroyed in onDestroy.
     */
    public AccountPresenter presenter = new AccountPresenter();

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_account_setting;
    }

    /**
     * Read from the session on every call, so the row drawing and the platform lambdas see the
     * user's linked accounts as they are at that moment.
     */
    public final TgThirdPartyAccountInfo getThirdPartyAccountInfo() {
        return UserSession.getInstance().getUser().getThirdPartyAccountInfo();
    }

    /**
     * Each platform is keyed by String.valueOf of its row's view id, the same key
     * accountRowClickListener builds from the clicked view, so a row and its platform stay paired
     * only while these ids match. The suppliers read the id lazily, so a platform sees binding
     * changes made after it was registered. The SMS platform gets no presenter reference, while
     * the other three do.
     */
    public final void bindAccountRows() {
        presenter.registerPlatform(String.valueOf(R.id.phone_account_ll), new SmsLoginPlatform(() -> getThirdPartyAccountInfo().phoneNumber));
        presenter.registerPlatform(String.valueOf(R.id.facebook_account_ll), new FacebookLoginPlatform(() -> getThirdPartyAccountInfo().facebookId, presenter));
        presenter.registerPlatform(String.valueOf(R.id.google_account_ll), new GoogleLoginPlatform(() -> getThirdPartyAccountInfo().googleId, presenter));
        presenter.registerPlatform(String.valueOf(R.id.twitter_account_ll), new TwitterLoginPlatform(() -> getThirdPartyAccountInfo().twitterId, presenter));
    }

    /**
     * One listener is shared by all four rows. updateAccountRow attaches it, so the rows only
     * become clickable once refreshAccountRows has run.
     */
    public ViewClickListener accountRowClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            presenter.toggleBinding(String.valueOf(v.getId()));
        }
    };

    public final void updateAccountRow(int drawableId, String title, TextDrawableView rowIcon, TextView numberText, View row) {
        row.setOnClickListener(accountRowClickListener);
        Drawable drawable = getResources().getDrawable(drawableId);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to a 24dp square
        // first. The drawable is then placed at both the left and the start position.
        int size = DisplayUtils.dpToPx(24.0F);
        drawable.setBounds(0, 0, size, size);
        rowIcon.setCompoundDrawables(drawable, null, null, null);
        rowIcon.setCompoundDrawablesRelative(drawable, null, null, null);
        numberText.setText(title);
    }

    public final void updateBoundAccountRow(String accountTitle, String accountId, @DrawableRes int unselectedDrawable, @DrawableRes int selectedDrawable, TextDrawableView rowIcon, TextView numberText, View row) {
        row.setOnClickListener(accountRowClickListener);
        // The label falls back from the name to the id, and the row counts as bound whenever that
        // label is non-empty. For example, an empty name with id "123" shows "123" with the
        // selected icon, and an empty name with an empty id shows the un_bind_account text with
        // the unselected icon.
        String title = TextUtils.isEmpty(accountTitle) ? accountId : accountTitle;
        int iconId = TextUtils.isEmpty(title) ? unselectedDrawable : selectedDrawable;
        String boundTitle = TextUtils.isEmpty(title) ? getString(R.string.un_bind_account) : title;
        updateAccountRow(iconId, boundTitle, rowIcon, numberText, row);
    }

    // Bound state follows the account id only; the name is just what gets shown.
    public final void updateSocialAccountRow(String accountTitle, String accountId, @DrawableRes int unselectedDrawable, @DrawableRes int selectedDrawable, TextDrawableView rowIcon, TextView numberText, View row) {
        row.setOnClickListener(accountRowClickListener);
        int iconId = TextUtils.isEmpty(accountId) ? unselectedDrawable : selectedDrawable;
        // With name "Ann" and an empty id, the name chosen here is replaced by the un_bind_account
        // text in the next step. With an empty name and id "42", the label is "42".
        String boundTitle = TextUtils.isEmpty(accountTitle) ? accountId : accountTitle;
        boundTitle = TextUtils.isEmpty(accountId) ? getString(R.string.un_bind_account) : boundTitle;

        updateAccountRow(iconId, boundTitle, rowIcon, numberText, row);
    }

    /**
     * Phone passes an empty id, so it is bound exactly when phoneNumber is non-empty. Only the
     * Google row uses the id-based rule of updateSocialAccountRow; the Facebook and Twitter rows
     * count a name alone as bound.
     */
    public final void refreshAccountRows() {
        updateBoundAccountRow(getThirdPartyAccountInfo().phoneNumber, "", R.drawable.icon_set_phone_dis, R.drawable.icon_set_phone_nor, phoneAccountIcon, phoneNumberText, phoneAccountRow);
        updateBoundAccountRow(getThirdPartyAccountInfo().facebookName, getThirdPartyAccountInfo().facebookId, R.drawable.icon_login_facebook_dis, R.drawable.icon_login_facebook, facebookAccountIcon, facebookNumberText, facebookAccountRow);
        updateSocialAccountRow(getThirdPartyAccountInfo().googleName, getThirdPartyAccountInfo().googleId, R.drawable.icon_set_google_dis, R.drawable.icon_google, googleAccountIcon, googleNumberText, googleAccountRow);
        updateBoundAccountRow(getThirdPartyAccountInfo().twitterName, getThirdPartyAccountInfo().twitterId, R.drawable.icon_login_twitter_dis, R.drawable.icon_login_twitter_nor, twitterAccountIcon, twitterNumberText, twitterAccountRow);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Registered here and unregistered in onDestroy, which is what lets onEventMainThread
        // receive TaggedUser events.
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        phoneAccountRow = findViewById(R.id.phone_account_ll);
        facebookAccountRow = findViewById(R.id.facebook_account_ll);
        twitterAccountRow = (findViewById(R.id.twitter_account_ll));
        googleAccountRow = (findViewById(R.id.google_account_ll));

        phoneAccountIcon = findViewById(R.id.phone_account_tv);
        twitterAccountIcon = findViewById(R.id.twitter_account_tv);
        phoneNumberText = findViewById(R.id.user_phone_number_tv);
        twitterNumberText = findViewById(R.id.user_twitter_number_tv);
        facebookAccountIcon = findViewById(R.id.facebook_account_tv);
        facebookNumberText = findViewById(R.id.user_facebook_number_tv);
        googleAccountIcon = findViewById(R.id.google_account_tv);
        googleNumberText = findViewById(R.id.user_google_number_tv);
        // The views must be looked up before refreshAccountRows uses them, and the presenter is
        // attached before any click can reach toggleBinding.
        presenter.attachView(this, this);
        bindAccountRows();
        refreshAccountRows();
    }

    // ---------------------------------------------- LifeCycle Action ---------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the presenter with its request code unchanged.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(RequestError requestError, TGUser tgUser) {
        // Success needs both no error and a non-null user. Anything else, including both being
        // null, takes the error branch.
        if (requestError == null && tgUser != null) {
            // Posts IntEvent(2) to other listeners before redrawing the rows.
            EventBus.getDefault().post(new IntEvent(2));
            refreshAccountRows();
        } else {
            // The generic failure toast appears only when handleBindError reports that it did not
            // handle the error.
            if (!AccountMessages.handleBindError(requestError)) {
                ToastUtils.showShort(this, getString(R.string.bind_account_failed));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.destroy();
    }

    // ---------------------------------------------- EventBus -----------------------------------------------

    public void onEventMainThread(TaggedUser taggedUser) {
        // Only level 7 triggers a redraw; other levels are ignored.
        if (taggedUser.level == 7) {
            refreshAccountRows();
        }
    }
}
