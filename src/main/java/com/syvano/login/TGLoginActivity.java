/*
 * Login screen offering Google, Facebook and SMS sign-in, a language picker, terms and policy
 * links and an optional skip button. initWidgets wires the buttons, makes a throttled
 * phone-permission request and asks the LocalDetectPresenter for a language, which comes back
 * through onDetectLocalComplete. Each chosen or detected language goes through applyLanguage. That
 * method saves it, and when it differs from the current UI language it sets a flag in the
 * tg_login_config preferences and recreates the activity. showLanguageConfirmDialog skips its
 * dialog on the first check after that flag is set and clears it. Event-bus handlers close the
 * screen or show a blocked-login dialog that leads to feedback.
 */
package com.syvano.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.user.domain.User;
import com.brivotec.user.platform.BaseLoginPlatform;
import com.brivotec.user.ui.login.DefaultLoginActivity;
import com.syvano.TGLanguage;
import com.syvano.compose.R;
import com.syvano.login.local.SelectLocalActivity;
import com.syvano.login.pwd.PwdLoginActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import app.image.loader.ImageLoader;
import account.verify.PhoneInfoStore;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import app.model.EmptyState;
import app.callback2.QuitListener;
import app.login.route.SmsVerifyRoute;
import app.dialog3.LocalDetectPresenter;
import app.dialog3.LoginFailedDialog;
import app.dialog3.LanguageChooseDialog;
import app.dialog3.QuitAppDialog;
import app.dialog3.PositionHolder;
import app.core.config.ApiConstants;
import app.permission2.PermissionRequest;
import app.user.event.RefreshEvent;
import app.user.event.ResultEvent;
import login.core.LoginCenter;
import login.ui.LoginPresenter;
import app.login.sms.SmsLoginPlatform;
import app.core.ui.context.AppContextHolder;
import e.u.ui.ActivityUtils;
import e.u.ui.statusbar.StatusBarUtils;
import app.language2.LanguagePrefs;
import app.util2.DialogUtils;
import app.util2.PrefsStore;

import lib.event.bus.EventHub;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class TGLoginActivity extends DefaultLoginActivity implements DetectLocalMvpView {

    public static final String TAG = "TGLoginActivity";
    /**
     * Static, so the 1000 ms throttle in checkSdcardState spans every instance of this activity,
     * including ones rebuilt by recreate.
     */
    public static long lastSdcardCheckTime = 0;

    public static final String termsUrl = ApiConstants.BASE_URL + "terms";
    public static final String policyUrl = ApiConstants.BASE_URL + "policy";

    public LocalDetectPresenter presenter = new LocalDetectPresenter();
    public ImageView backgroundView;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public TextView currentLangView;
    /**
     * Set by detection, by the picker result and by applyLanguage; the confirm dialog edits its
     * code in place.
     */
    public TGLanguage selectedLanguage;
    public PrefsStore loginConfig;
    /**
     * Preference key set when applyLanguage triggers a recreate and consumed by
     * showLanguageConfirmDialog.
     */
    public final static String CHANGED_LANG_BY_MULTI_DIALOG = "changed_lang_by_multi_dialog";

    public TGLoginActivity() {
        // Uses the holder's context because an activity has no base context attached while its
        // constructor runs.
        this.loginConfig = new PrefsStore(AppContextHolder.get(), "tg_login_config");
    }

    public static void start(Context context, boolean skipButton) {
        Intent intent = new Intent(context, TGLoginActivity.class);
        intent.putExtra("skip", skipButton);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        ActivityUtils.register(this);
        // Attached here and detached in onDestroy; this must come before detectLanguage below so
        // the result has a view to reach.
        presenter.attachView(this, this);
        backgroundView = findViewById(R.id.background_iv);
        currentLangView = findViewById(R.id.tv_current_lang);

        setupSkipButton();
        checkSdcardState();

        findViewById(R.id.google_sign_in_layout).setOnClickListener(v -> {
            BaseLoginPlatform platform = LoginCenter.getInstance().findPlatform("google");
            loginViaPlatform(platform);
        });

        findViewById(R.id.fb_sign_in_layout).setOnClickListener(v -> {
            BaseLoginPlatform platform = LoginCenter.getInstance().findPlatform("fb");
            loginViaPlatform(platform);
        });

        findViewById(R.id.rl_select_lang_layout).setOnClickListener(this::onLanguageClick);

        presenter.detectLanguage();

        ImageLoader.with(AppContextHolder.get()).load(R.drawable.bg_login).into(backgroundView);

        setupTermsText();
    }

    /**
     * Opens the language picker with request code 200 and pre-selects the current language when
     * one is known; the result comes back in onActivityResult.
     */
    public final void onLanguageClick(View view) {
        if (selectedLanguage != null) {
            SelectLocalActivity.startWithSelection(this, 200, selectedLanguage.displayName, selectedLanguage.code);
        } else {
            SelectLocalActivity.startForResult(this, 200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are handled only here and are not passed to the base class; a missing
        // language extra is ignored by applyLanguage.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                applyLanguage(data.getParcelableExtra("language"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        QuitAppDialog.show(this, new QuitListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                EventHub.getDefault().post(new RefreshEvent());

                EventHub.getDefault().post(new PositionHolder(200));

                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityUtils.unregister(this);
        presenter.detachView();
        // Drops any pending language apply, dialog or recreate posted to the main handler, so none
        // of them runs on a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public static class LinkSpan extends ClickableSpan {

        public String url = "";
        /**
         * Weak, so a span held by the TextView doesn't keep the activity alive; a click does
         * nothing once the activity is collected or when the url is empty.
         */
        public WeakReference<Activity> activityRef;

        public LinkSpan(Context context, String url) {
            this.url = url;
            this.activityRef = new WeakReference<>(ActivityUtils.scanForActivity(context));
        }

        @Override
        public void onClick(@NonNull View view) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().startActivity(intent);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the color and skips the superclass call, so the link is drawn without
            // ClickableSpan's default underline.
            ds.setColor(Color.parseColor("#FF9F00"));
        }
    }

    @Override
    public void onDetectLocalComplete(TGLanguage language) {
        // Stored right away, while the UI work is posted to the main looper.
        selectedLanguage = language;
        mainHandler.post(() -> {
            applyLanguage(language);
            // Runs in the same post after applyLanguage, so a flag that this call just set makes
            // the check skip the dialog and clear the flag.
            showLanguageConfirmDialog(language);
        });
    }

    /**
     * Event-bus handler: an EmptyState event closes the login screen.
     */
    public void onEventMainThread(EmptyState emptyState) {
        finish();
    }

    public void onEventMainThread(ResultEvent resultEvent) {
        // Acts only when the result carries both an error and a response; code 81040 picks the
        // user-blocked message and reason, 81041 the device-blocked ones, and any other code is
        // ignored.
        if (resultEvent.error != null && resultEvent.response != null) {
            int errorId = resultEvent.error.code;
            if (errorId == 81040 || errorId == 81041) {
                String defaultBlockReason =  (errorId == 81040) ?  "user_account_block" : "device_block";
                int resId = (errorId == 81040) ? R.string.login_prohibited_by_user_blocked : R.string.login_prohibited_by_device_blocked;
                // Built on the current foreground activity, which may not be this one.
                LoginFailedDialog loginFailedDialog = new LoginFailedDialog(ActivityUtils.currentActivity(), resId);
                loginFailedDialog.setConfirmListener(v -> {
                    // Confirming opens the feedback route with the block reason and the response's
                    // string form.
                    ARouter.getInstance().build("/app/feedback")
                            .withBoolean("isFormLoginFailed", true)
                            .withString("loginFailedReason", defaultBlockReason)
                            .withString("loginParamsJsonStr", resultEvent.response.toString())
                            .navigation(this);
                });
                DialogUtils.showDialog(loginFailedDialog);
            }
        }
    }

    @Override
    public void onLoginFailed(int error) {
        super.onLoginFailed(error);
        LoginPresenter.handleLoginError(R.string.bad_user_name_tips, error);
    }

    @Override
    public void onLoginSuccess(User user) {
        // The session is reloaded from cache before the base class handles the successful login.
        UserSession.getInstance().reloadFromCache();
        super.onLoginSuccess(user);
    }

    @Override
    public int getLayoutId() {
        return R.layout.arab_activity_login;
    }

    @Override
    public void loginViaPlatform(BaseLoginPlatform platform) {
        // SMS sign-in goes to password login instead when a password is stored; every other
        // platform, and SMS without a stored password, use the base flow.
        if (platform.getName().equals("sms") && PhoneInfoStore.getInstance().hasPassword()) {
            PwdLoginActivity.start(this);
        } else {
            super.loginViaPlatform(platform);
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor2(this, Color.parseColor("#72000000"));
    }

    @Override
    public void initPlatformButtons() {
        // Adds only the SMS button; Google and Facebook are fixed layout views wired in
        // initWidgets.
        View platformLayout = findViewById(R.id.login_platform_layout);
        addSmsPlatform((ViewGroup) platformLayout);
    }

    public final void addSmsPlatform(ViewGroup layout) {
        // Nothing is added when no platform named "sms" is registered.
        BaseLoginPlatform platform = LoginCenter.getInstance().findPlatform("sms");
        if (platform != null) {
            ((SmsLoginPlatform) platform).setVerifyLauncher(SmsVerifyRoute.create());
            View view = createPlatformButton(layout, platform);
            // The platform's icon is a plain placeholder shape: the button says what it is.
            ((Button) view.findViewById(R.id.platform_login_btn)).setText(R.string.login_platform_phone);
            layout.addView(view);
        }
    }

    public final void applyLanguage(TGLanguage language) {
        if (language == null) {
            return;
        }

        selectedLanguage = language;
        currentLangView.setText(String.format(Locale.US, "%s - %s", language.localName, language.name));

        LanguagePrefs languagePrefs = LanguagePrefs.getInstance();
        // Read before saveLanguage, so the comparison below is against the language in use until
        // now.
        String oldDeviceLanguage = languagePrefs.getUiLanguage();
        LanguageManager.getInstance().saveLanguage(language);

        if (!oldDeviceLanguage.equals(language.code)) {
            loginConfig.putBoolean2(CHANGED_LANG_BY_MULTI_DIALOG, true);
            // Posted rather than called, so recreate runs only after the current call chain has
            // finished.
            mainHandler.post(this::recreate);
        }
    }

    public final void setupTermsText() {
        TextView termsTextView = findViewById(R.id.tv_terms_policy);
        String textString = getString(R.string.agree_terms);
        // Falls back to plain text unless both markers appear.
        if (!TextUtils.isEmpty(textString) && textString.contains("<<") && textString.contains(">>")) {
            SpannableStringBuilder span = new SpannableStringBuilder(textString);
            // First << to first >> plus two becomes the terms link, and last << to last >> plus
            // two the policy link; for "Agree <<T>> and <<P>>" that is 6..11 and 16..21, with the
            // markers included. With only one pair, both spans cover the same range.
            int start = textString.indexOf("<<");
            int end = textString.indexOf(">>") + 2;
            span.setSpan(new LinkSpan(this, termsUrl), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = textString.lastIndexOf("<<");
            end = textString.lastIndexOf(">>") + 2;
            span.setSpan(new LinkSpan(this, policyUrl), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Needed for the ClickableSpans to receive taps.
            termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            termsTextView.setText(span);
        } else {
            termsTextView.setText(textString);
        }
    }

    public final void setupSkipButton() {
        // Does nothing when the layout has no skip view.
        if (skipView != null) {
            skipView.setVisibility(showSkipButton ? View.VISIBLE : View.GONE);
            skipView.setOnClickListener(v -> {
                EventHub.getDefault().post(new PositionHolder(100));
                finish();
            });
        }
    }

    public final void checkSdcardState() {
        long now = System.currentTimeMillis();
        // Skips the request when the last one started under 1000 ms ago; e.g. a recreate 300 ms
        // after the first check makes no second request.
        if (now - lastSdcardCheckTime < 1000) {
            return;
        }

        lastSdcardCheckTime = System.currentTimeMillis();
        // Requests the phone permission with setShowSettingsDialog enabled; the result is only
        // logged.
        PermissionRequest.forPhone("")
                .setShowSettingsDialog(true)
                .requestPermissions(this, granted -> {
                    Log.e("", "### sdcard  : " + granted);
                });
    }

    public final void showLanguageConfirmDialog(TGLanguage language) {
        if (language == null) {
            return;
        }

        // The choice dialog shows only for displayName "IN" when the flag is not set; in every
        // other case the flag is cleared, so it suppresses at most one check.
        if ("IN".equals(language.displayName) && !loginConfig.getBoolean2(CHANGED_LANG_BY_MULTI_DIALOG, false)) {
            LanguageChooseDialog languageChooseDialog = new LanguageChooseDialog(this, language.code, (languageCode, position) -> {
                // Picking the code already in use does nothing; another code is written into
                // selectedLanguage and applied, which can recreate the screen.
                if (!languageCode.equals(selectedLanguage.code)) {
                    selectedLanguage.code = languageCode;
                    applyLanguage(selectedLanguage);
                }
            });
            languageChooseDialog.show();
        } else {
            loginConfig.putBoolean2(CHANGED_LANG_BY_MULTI_DIALOG, false);
        }
    }
}
