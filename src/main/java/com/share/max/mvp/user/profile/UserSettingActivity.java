/*
 * Shows the signed-in user's settings screen: a profile header, switches for English mode and the
 * status tab, a community group link, invite-code binding, legal pages, blacklists and logout.
 * initWidgets wires every view, registers on EventBus and attaches both presenters, and onDestroy
 * undoes all three. The presenters report back through onQueryBind, onBind and onLogout, which
 * update the invite-code row or close the screen. EventBus events either finish the activity or
 * refresh the profile header.
 */
package com.share.max.mvp.user.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.share.max.R;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.user.profile.presenter.InviteCodePresenter;
import com.syvano.LogoutPresenter;
import com.syvano.TGUser;
import com.syvano.account.AccountSettingActivity;
import com.syvano.activity.BaseActivity;

import app.analytics2.AnalyticsEvents;
import app.chat.model.Placeholder;
import app.dialog.InviteCodeDialog;
import app.config3.DynamicConfig;
import app.config2.StatusConfig;
import app.language.LanguageSwitcher;
import app.language2.LanguagePrefs;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import app.model.EmptyState;
import app.model.TaggedUser;
import app.callback2.QuitListener;
import app.logout.dialog.LogoutDialog;
import app.feed.share.WhatsAppUtils;
import app.session.SessionManager;
import app.util2.DialogUtils;
import ui.status.CloseStatusDialog;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

public class UserSettingActivity extends BaseActivity implements LogoutPresenter.LogoutMvpView, InviteCodePresenter.InviteCodeView {

    public ImageView avatarView;
    public TextView nameView;
    public TextView descView;
    public SwitchCompat enModeSwitch;
    public SwitchCompat whatsappStatusSwitch;
    public LogoutPresenter logoutPresenter = new LogoutPresenter();
    public InviteCodePresenter inviteCodePresenter = new InviteCodePresenter();
    public View whatsappGroupLayout;
    public View groupDivider;
    public View inviteCodeLayout;
    public View inviteCodeDivider;
    public TextView inviteCodeTitleView;
    public TextView inviteCodeDetailView;
    /**
     * Dialog opened by inviteClickListener, kept so onBind can dismiss it after a successful bind;
     * it stays null until the invite row is first tapped.
     */
    public InviteCodeDialog pendingBind;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        // Registration has to come before any event can arrive, because the onEventMainThread
        // handlers below depend on it; onDestroy unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Both presenters are attached here, before initInviteCodeView calls queryBindStatus and
        // before the logout row can be clicked.
        inviteCodePresenter.attach(this, this);
        logoutPresenter.attach(this, this);

        findViewById(R.id.user_setting_profile_container)
                .setOnClickListener(v -> EditProfileActivity.start(this));
        avatarView = findViewById(R.id.user_avatar_iv);
        nameView = findViewById(R.id.user_name_tv);
        descView = findViewById(R.id.user_desc_tv);

        enModeSwitch = findViewById(R.id.sc_edit_en_model);
        // The stored state is set before the listener is attached, so seeding the switch does not
        // call applyEnMode.
        enModeSwitch.setChecked(LanguageManager.getInstance().isEnMode());
        enModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            applyEnMode(isChecked);
        });

        DynamicConfig dynamicConfig = DynamicConfig.getInstance();
        // Only the status rows are hidden when the config turns the feature off; the switch below
        // is still set up.
        if (!dynamicConfig.isOpenStatus()) {
            findViewById(R.id.status_layout).setVisibility(View.GONE);
            findViewById(R.id.status_divider).setVisibility(View.GONE);
        }
        whatsappStatusSwitch = findViewById(R.id.sc_whatsapp_status);
        // As with the English switch, the saved value is applied before the listener exists, so no
        // toggle handling runs on startup.
        whatsappStatusSwitch.setChecked(StatusConfig.getInstance().isShowStatusTab());
        whatsappStatusSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onWhatsappStatusToggle(isChecked);
        });

        whatsappGroupLayout = findViewById(R.id.ll_whatsapp_group);
        whatsappGroupLayout.setOnClickListener(v -> {
            open();
        });
        groupDivider = findViewById(R.id.group_divider);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        LanguagePrefs languagePrefs = LanguagePrefs.getInstance();
        String currentLanguage = languagePrefs.getCurrentLanguage();
        // The English-mode row is hidden when the current language is already "en", in any case;
        // this call expects getCurrentLanguage to return non-null.
        if (currentLanguage.equalsIgnoreCase("en")) {
            findViewById(R.id.en_mode_container_view).setVisibility(View.GONE);
            findViewById(R.id.en_mode_divider).setVisibility(View.GONE);
        }

        findViewById(R.id.bind_account_ll).setOnClickListener(v -> {
            AccountSettingActivity.start(this);
        });

        findViewById(R.id.ll_prohibit_comments).setOnClickListener(v -> {
            BlacklistActivity.start(this, true);
        });

        findViewById(R.id.ll_blacklist).setOnClickListener(v -> {
            BlacklistActivity.start(this, false);
        });

        findViewById(R.id.ll_user_log_out).setOnClickListener(v -> {
            showLogoutDialog();
        });

        // updateUserInfo uses whatsappGroupLayout and groupDivider, so it must run after those
        // fields are assigned above.
        updateUserInfo();
        initInviteCodeView();
        initAboutTheYoyo();

    }

    public final void showLogoutDialog() {
        LogoutDialog dialog = new LogoutDialog(this);
        dialog.setCallback(new QuitListener() {
            @Override
            public void onConfirm() {
                logoutPresenter.logout();
            }

            @Override
            public void onCancel() {

            }
        });
        DialogUtils.showDialog(dialog);
    }

    /**
     * The four invite views are looked up before queryBindStatus because onQueryBind writes to
     * them when the result comes back.
     */
    public final void initInviteCodeView() {
        inviteCodeLayout = findViewById(R.id.ll_invite_code);
        inviteCodeDivider = findViewById(R.id.divider_invite_code);
        inviteCodeTitleView = findViewById(R.id.tv_invite_code_title);
        inviteCodeDetailView = findViewById(R.id.tv_invite_code_detail);
        inviteCodePresenter.queryBindStatus();
    }

    /**
     * Each of the five legal and info buttons opens its fixed page in the in-app browser.
     */
    public final void initAboutTheYoyo() {
        final String USER_TERMS_AND_CONDITION = "https://www.company.example/yoyo/terms.html";
        final String USER_INTELLECTUAL_PROPERTY_RIGHTS = "https://company.example/yoyo/intellectual.html";
        final String USER_PRIVACY_POLICY = "https://www.company.example/yoyo/policy.html";
        final String USER_ABOUT_US = "https://company.example/yoyo/about.html";
        final String USER_CONTACT_US = "https://company.example/yoyo/contact.html";
        findViewById(R.id.btn_terms_and_conditions).setOnClickListener(v -> {
            TGBrowserActivity.start(UserSettingActivity.this, USER_TERMS_AND_CONDITION);
        });
        findViewById(R.id.btn_privacy_policy).setOnClickListener(v -> {
            TGBrowserActivity.start(UserSettingActivity.this, USER_PRIVACY_POLICY);
        });
        findViewById(R.id.btn_i_p_rights).setOnClickListener(v -> {
            TGBrowserActivity.start(UserSettingActivity.this, USER_INTELLECTUAL_PROPERTY_RIGHTS);
        });
        findViewById(R.id.btn_about_us).setOnClickListener(v -> {
            TGBrowserActivity.start(UserSettingActivity.this, USER_ABOUT_US);
        });
        findViewById(R.id.btn_contact_us).setOnClickListener(v -> {
            TGBrowserActivity.start(UserSettingActivity.this, USER_CONTACT_US);
        });
    }

    /**
     * Returns without touching the views when no user is signed in. The default avatar resource is
     * used both while loading and on a failed load. The notifyEnabled2 flag decides whether the
     * group row and its divider are shown.
     */
    public final void updateUserInfo() {
        TGUser user = UserSession.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        int defaultRes = UserSession.getInstance().getDefaultAvatarRes();
        Glide
                .with(AppContextHolder.getContext())
                .load(user.avatarUrl)
                .error(defaultRes)
                .placeholder(defaultRes)
                .into(avatarView);
        nameView.setText(user.nickname);

        descView.setText(UserSession.getInstance().getCurrentUser().signature);
        boolean isInCommunity = user.notifyEnabled2;
        whatsappGroupLayout.setVisibility(isInCommunity ? View.VISIBLE : View.GONE);
        groupDivider.setVisibility(isInCommunity ? View.VISIBLE : View.GONE);
    }

    /**
     * Turning the mode on targets "en". Turning it off targets the language stored in
     * LanguagePrefs. The flag is saved before switching, so a failed switch leaves the new flag in
     * place and the screen open.
     */
    public final void applyEnMode(boolean enabled) {
        String newLanguage = enabled ? "en" : LanguagePrefs.getInstance().getCurrentLanguage();
        LanguageManager.getInstance().setEnMode(enabled);

        LanguageSwitcher.switchLanguage(newLanguage, true, new LanguageSwitcher.SwitchCallback() {
            @Override
            public void onSuccess() {
                // Language switched successfully, finish the activity
                finish();
            }

            @Override
            public void onFailed() {
                // Language switch failed, do nothing
            }
        });
    }

    /**
     * Does nothing when there is no group link for the current language code. The intent is
     * limited to the WhatsApp package, so only that app can handle it. If WhatsApp is not
     * installed, only a toast is shown.
     */
    public final void open() {
        if (WhatsAppUtils.isWhatsAppInstalled()) {
            String url = DynamicConfig.getInstance().getFansGroupLink(LanguageManager.getInstance().getLanguageCode());
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage("com.whatsapp");
            startActivity(intent);
        } else {
            ToastUtils.showLong(this, R.string.not_install_whatsapp);
        }
    }

    /**
     * Switching on saves the setting and posts an event. Switching off asks first in a dialog that
     * cannot be cancelled. Because open is false in that branch, a selected option gives toShow
     * false and an unselected one gives true. When true, setChecked(true) changes the switch back
     * on, which runs this method again with true, logging and posting once more.
     */
    public final void onWhatsappStatusToggle(boolean open) {
        AnalyticsEvents.logSettingToggleStatus(open);
        if (open) {
            StatusConfig.getInstance().setShowStatusTab(true);
            de.greenrobot.event.EventBus.getDefault().post(Placeholder.create(257));
        } else {
            CloseStatusDialog dialog = new CloseStatusDialog(this);
            dialog.setTab("setting_page");
            dialog.setCancelable(false);
            dialog.setClickListener(selected -> {
                boolean toShow = selected.isSelected() ? open : !open;
                if (toShow) {
                    StatusConfig.getInstance().setShowStatusTab(true);
                } else {
                    StatusConfig.getInstance().setShowStatusTab(false);
                }
                whatsappStatusSwitch.setChecked(toShow);
            });
            DialogUtils.showDialog(dialog);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call and the presenter attach calls in initWidgets.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        logoutPresenter.detach();
        inviteCodePresenter.detach();
    }

    @Override
    public void onLogout() {
        // The session is cleared before the screen closes.
        SessionManager.getInstance().logout(this);
        finish();
    }

    public void onEventMainThread(EmptyState event) {
        finish();
    }

    public void onEventMainThread(TaggedUser event) {
        // Only events with level 1 or 2 refresh the profile header; any other level is ignored.
        if (event.level == 1 || event.level == 2) {
            updateUserInfo();
        }
    }

    @Override
    public void onQueryBind(boolean bind, String userId) {
        // When the user is not bound, the whole row and its divider are hidden and no click
        // handler is set.
        if (!bind) {
            inviteCodeLayout.setVisibility(View.GONE);
            inviteCodeDivider.setVisibility(View.GONE);
            return;
        }

        inviteCodeLayout.setVisibility(View.VISIBLE);
        inviteCodeDivider.setVisibility(View.VISIBLE);
        // An empty userId means the user is bound but has not entered a code yet, so the row
        // prompts for one and becomes clickable.
        if (TextUtils.isEmpty(userId)) {
            inviteCodeTitleView.setText(R.string.enter_invitation_code);
            inviteCodeTitleView.setTextColor(getResources().getColor(R.color.color_333333));
            inviteCodeDetailView.setText("");
            inviteCodeLayout.setOnClickListener(inviteClickListener);
        } else {
            displayInviteCode(userId);
        }
    }

    /**
     * This field is set up when the object is built, so it already exists when onQueryBind uses
     * it. Each tap opens a new dialog and replaces pendingBind.
     */
    public View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pendingBind = InviteCodeDialog.show(UserSettingActivity.this);
            pendingBind.setListener((code) -> {
                inviteCodePresenter.bindInviteCode(code);
            });
        }
    };

    /**
     * Shows the value in grey with an "ID:" prefix, for example "123" becomes "ID:123". It also
     * removes the click handler so the code cannot be entered again.
     */
    public final void displayInviteCode(String userId) {
        inviteCodeTitleView.setText(R.string.user_id_already_entered);
        inviteCodeTitleView.setTextColor(getResources().getColor(R.color.color_999999));
        inviteCodeDetailView.setText("ID:" + userId);
        inviteCodeLayout.setOnClickListener(null);
    }

    /**
     * The dialog is dismissed first. The bound code is then shown through displayInviteCode, so
     * the detail line reads "ID:" followed by that code.
     */
    @Override
    public void onBind(String inviteCode) {
        DialogUtils.dismissDialog(pendingBind);
        displayInviteCode(inviteCode);
    }
}
