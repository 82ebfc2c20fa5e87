/*
 * Launch screen that picks a language and then shows a splash ad. onCreate closes a non-root
 * instance unless its intent has a web scheme, registers deep-link handling, and gives
 * DeeplinkIntents showLanguageView as the continuation. showLanguageView sets the layout, binds
 * LoginController and calls startFlow, which attaches SplashPresenter; a user pending verification
 * skips straight to proceedAfterLanguage, while others go through startSplashDelay.
 * proceedAfterLanguage checks user info and asks for phone permission once before loadSplash shows
 * the ad, whose timeout resumes the launch and whose close callback finishes the activity.
 */
package com.share.max.mvp.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.brivotec.splash.SplashLayout;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;
import com.syvano.verify.signin.CompleteUserPresenter;

import app.splash.model.SplashAd;
import app.splash.parser.SplashConfigParser;
import app.core.ui.DisplayUtils;
import e.u.ui.JsonBuilder;
import app.core.AppInstallInfo;
import app.core.ReferrerTracker;
import app.config3.DynamicConfig;
import app.config3.LaunchHelper;
import app.net.service.UserService;
import app.permission.PermissionRequest;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import app.analytics2.AnalyticsEvents;
import apk.channel.ApkChannelLoader;
import app.config2.AppConfig;
import app.deeplink.ChatRoomDeeplinkHandler;
import app.deeplink.DeeplinkIntents;
import app.deeplink.UrlSchemeChecker;
import app.launch.SplashPresenter;
import app.ui.controller.LoginController;
import app.ui.controller.ViewController;
import app.mvp.view.MvpView;

import org.json.JSONObject;

public class SelectLanguageActivity extends BaseAppCompatActivity implements MvpView, ViewController.ViewControllerListener {
    public SplashLayout splashLayout;
    public SplashPresenter startPresenter;
    /**
     * Bound to the main looper so the delayed launch runs on the UI thread; all its pending posts
     * are dropped in onDestroy.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Bundle launchExtras;

    public ViewController languagePresenter = new LoginController();

    public CompleteUserPresenter userPresenter = new CompleteUserPresenter();

    /**
     * Handed to the splash layout as its timeout; startPresenter is only checked when it runs.
     */
    public Runnable timeoutTask = this::resumeLaunch;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectLanguageActivity.class);
        context.startActivity(intent);
    }

    public final void startSplashDelay() {
        // The referrer is copied before launch. The channel is read asynchronously, and a
        // non-empty channel "abc" sets the fallback referrer "utm_source=ShareApk&user=abc".
        AppInstallInfo.getInstance().setReferrer(ReferrerTracker.getInstance().getReferrer());
        ApkChannelLoader.readChannelAsync(ShareMaxApp.getInstance(), (channel) -> {
            if (!TextUtils.isEmpty(channel)) {
                UserService.setFallbackReferrer("utm_source=ShareApk&user=" + channel);
            }
        });

        languagePresenter.start();
        // Runs 500 ms later unless onDestroy clears the handler first.
        handler.postDelayed(() -> LaunchHelper.launch(this), 500);
    }

    public final void showLanguageView() {
        // Goes through super because this class's own setContentView override discards every call.
        super.setContentView(R.layout.activity_choose_lang);
        languagePresenter.bind(findViewById(R.id.root_view), this);
        startFlow();
    }

    @Override
    public void finish() {
        // Applied on every finish path, including the early exit in onCreate and the splash close
        // callback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When the activity is not its task's root, it stays only for intents with a web scheme.
        if (!isTaskRoot() && !isValidSchemeIntent(intent)) {
            finish();
            return;
        }
        ReferrerTracker.fetchInstallReferrer();
        DlinkBridgeGoldKnife.getInstance().register();
        DeeplinkIntents.handleIntent(intent, this, new ChatRoomDeeplinkHandler(), this:: showLanguageView);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Ignored on purpose: the layout is set in showLanguageView()
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_lang;
    }

    @Override
    public void initWidgets() {

    }

    public final void resumeLaunch() {
        // Does nothing before startFlow creates the presenter; launchExtras is null unless the
        // launch intent was a push.
        if (startPresenter != null) {
            startPresenter.handleDeepLink(this, launchExtras);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        languagePresenter.stop();
        userPresenter.detach();
        if (startPresenter != null) {
            startPresenter.detach();
        }
        if (splashLayout != null) {
            splashLayout.cancelCallbacks();
        }
        // A null token removes every pending callback and message on this handler, including the
        // delayed launch.
        handler.removeCallbacksAndMessages(null);
    }

    public final void loadSplash() {
        // The language is stored in DynamicConfig before the splash config for that same language
        // code is fetched.
        DynamicConfig.getInstance().setUserLang(LanguageManager.getInstance().getLanguageCode());
        splashLayout = (SplashLayout) findViewById(R.id.root_view);
        String language = LanguageManager.getInstance().getLanguageCode();
        String config = DynamicConfig.getInstance().getSplashScreenV2(language);
        JSONObject json = JsonBuilder.parseObject(config);
        SplashAd splashAd = new SplashConfigParser()
                .parse(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), json);

        // timeoutTask continues the launch; the second callback finishes the activity for any type
        // or ad.
        splashLayout.showSplashAd(splashAd, timeoutTask, (layout, type, ad) -> finish());
    }

    public final void startFlow() {
        // The first-launch flag is cleared before logging, so the very-first-open event is logged
        // once.
        if (AppConfig.getInstance().isFirstEnterApp()) {
            AppConfig.getInstance().markFirstEnterAppDone();
            AnalyticsEvents.logVeryFirstOpen();
        }

        startPresenter = new SplashPresenter();
        startPresenter.attach(this, this);

        if (SplashPresenter.isPushIntent(getIntent())) {
            launchExtras = getIntent().getExtras();
        }

        UserSession session = UserSession.getInstance();
        // A pending verification skips the language step and the 500 ms delayed launch.
        boolean isDeepLogin = session.isPendingVerification();
        LanguageManager.getInstance().initEnMode(isDeepLogin);

        if (isDeepLogin) {
            proceedAfterLanguage();
        } else {
            startSplashDelay();
        }
    }

    /**
     * A null intent yields a null scheme, and UrlSchemeChecker decides the outcome.
     */
    public final boolean isValidSchemeIntent(Intent intent) {
        String scheme = intent != null ? intent.getScheme() : null;
        return UrlSchemeChecker.isWebScheme(scheme);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isValidSchemeIntent(intent)) {
            // The no-op continuation keeps a new deep link from running showLanguageView and
            // startFlow again.
            DeeplinkIntents.handleIntent(intent, this, new ChatRoomDeeplinkHandler(), DeeplinkIntents.NO_OP_CALLBACK);
        }
    }

    @Override
    public void onViewControllerCancel() {
        finish();
    }

    @Override
    public void onViewControllerComplete() {
        proceedAfterLanguage();
    }

    public final void proceedAfterLanguage() {
        userPresenter.checkUserInfo();
        // Once the flag is set the permission prompt is skipped. The callback's result is ignored,
        // so the flag is set and the splash loads whether or not permission was granted.
        if (AppConfig.getInstance().isPerReqPhone()) {
            loadSplash();
        } else {
            PermissionRequest.phoneRequest().requestPermissions(this, rst -> {
                AppConfig.getInstance().enablePerReqPhone();
                loadSplash();
            });
        }
    }
}
