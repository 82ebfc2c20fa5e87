/*
 * Main screen of the app, which hosts the tab controller, the main, logout and category
 * presenters, and a navigation bar. initWidgets attaches the presenters and the tab controller and
 * registers listeners. setupWindow posts two batches of startup work on a main-looper handler, 800
 * ms and 2222 ms later, covering intent routing, deep links, pending pages and remote fetches.
 * Methods named onEventMainThread follow the greenrobot EventBus convention and turn app-wide
 * events into tab switches, profile or editor screens, browser pages or a logout. onDestroy
 * cancels pending posts, detaches everything attached in initWidgets and clears the static
 * instance and many singletons.
 */
package com.share.max.mvp.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brivotec.chat.chatroom.game.ChatGameObserver;
import com.brivotec.push.domain.PushItem;
import com.brivotec.user.domain.Badge;
import com.brivotec.user.domain.User;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.base.VideoBaseActivity;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.main.bottomnav.nav.NavigationBar;
import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;
import com.share.max.mvp.main.presenters.MainPresenter;
import com.share.max.mvp.splash.SelectLanguageActivity;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.syvano.ImageEditActivity;
import com.syvano.LogoutPresenter;
import com.syvano.TGUser;

import app.rating.RatingPromptManager;
import app.feed.main.PushRouter;
import app.feed.main.FlagStore;
import app.feed.main.DoubleClickTip;
import app.main.nav.MainTabController;
import chat.message.unread.MessageUnreadCenter;
import app.deeplink.DeeplinkIntents;
import app.feed.video.VideoDownloadManager;
import app.guide.GuideConfig;
import video.player.core.Mp4PlayerController;
import app.feed.cache.CacheManager;
import app.download.DownloadTaskManager;
import app.launch.InstalledAppsUploadTask;
import app.session.SessionManager;
import app.badge.GotBadgeDialog;
import app.chat.model.ShareTarget;
import app.config2.AppConfig;
import app.bootstrap.UpdateChecker;
import app.analytics.AppOpenTracker;
import app.analytics.FacebookInstallTracker;
import app.analytics2.AnalyticsEvents;
import app.feed.share.InputMethodUtils;
import app.feed.share.ShareIntentHandler;
import app.core.AppInstallInfo;
import app.core.RecentEntries;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import app.net.service.AdInfoApi;
import app.model.IntHolder;
import app.model.EmptyState;
import app.model.TaggedUser;
import app.config3.AudioConfig;
import app.config3.ChatConfig;
import app.config3.LaunchHelper;
import com.app.editor.MediaEditor;
import app.core2.WishController;
import e.u.ui.LocaleHelper;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import app.core.ui.context.AppContextHolder;
import app.ui.ActivityHelper;
import audio.FeedQueue;
import audio.AudioManager2;
import app.audio.player2.AudioPlayer;
import app.gift.ui.GiftDialogLauncher;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.battle.BattleEvent;
import app.push.model.PushMessage;
import app.chat.sdk.ChatSdk;
import chat.ui.mode.ChatTabMode;
import app.recharge.RechargeStub;
import app.chatroom.model.RoomStatus;
import app.status.StatusCode;
import app.remoteconfig.RemoteConfig;
import e.u.session.DefaultSession;
import user.level.UserLevelPresenter;
import app.push.queue.ItemQueue;
import app.chat.room2.ChatBannerManager;
import app.chat.analytics.EventTracker;
import app.common.launch.event.LaunchEvent;
import e.u.d0.push.PushTokenRefresher;
import e.u.audioflow.AudioFlowManager;
import app.deeplink2.DeepLinkManager;
import iap.purchase.PurchaseManager;
import goods.tabs.GameTabsPresenter;
import com.theartofdev.edmodo.cropper.CropImage;

public class MainActivity extends VideoBaseActivity implements MainPresenter.MainMvpView, RemoteConfig.ConfigListener, LogoutPresenter.LogoutMvpView {
    public static final String KEY_MAIN_FEED_ID = "main_feed_id";
    public static final String KEY_MAIN_FEED_COMMENT = "main_feed_comment";
    public static final String KEY_NAV_POSITION = "key_nav_position";
    /**
     * When this extra is true, handleSelectLangIntent sends the user to language selection and
     * finishes this activity.
     */
    public static final String KEY_START4SELECT_LANG = "key_start4select_lang";
    public static final String KEY_UPLOAD_AVATAR = "key_upload_avatar";
    public static final String KEY_BAR_TAB = "key_bar_tab";

    public MainPresenter mainPresenter = new MainPresenter();
    /**
     * Built during field initialization, so its presenter is already attached to this activity
     * before any lifecycle callback runs. It is detached in onDestroy.
     */
    public CateLangCtrl cateLangCtrl = new CateLangCtrl(this);
    public MainTabController feedController = new MainTabController();
    public LogoutPresenter logoutPresenter = new LogoutPresenter();
    public RatingPromptManager statsTracker = new RatingPromptManager();
    public ViewGroup rootView;
    public View wishBadgeView;
    public NavigationBar navigationBar;
    /**
     * Set from the first IntHolder event and read by onLogout to choose a toast. Values 1 to 3
     * have messages, and any other value shows none.
     */
    public int logoutReason;
    public PushRouter mainRouter;
    /**
     * Set in setupWindow only after the language-selection check passes, and cleared in onDestroy.
     * It stays null while the activity is finishing for language selection.
     */
    public static MainActivity instance;
    /**
     * Added to ItemQueue in initWidgets and removed in onDestroy.
     */
    public ChatGameObserver chatGameObserver = new ChatGameObserver(TGBrowserActivity.class.getName());
    /**
     * All delayed startup work is posted here, and onDestroy removes every callback so none of it
     * runs after the activity is destroyed.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * May return null before setupWindow sets the instance, after onDestroy, or when the activity
     * left for language selection.
     */
    public static MainActivity getMainInstance() {
        return instance;
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Bundle extras) {
        // If the session is not pending verification, this opens language selection instead of the
        // main screen.
        if (!UserSession.getInstance().isPendingVerification()) {
            SelectLanguageActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a non-Activity context requires a new task, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void setupWindow() {
        // The check comes first so that a finishing activity never becomes the static instance and
        // never runs the base window setup or the startup work below.
        if (handleSelectLangIntent(getIntent())) {
            return;
        }
        instance = this;
        getWindow().setBackgroundDrawable(null);
        super.setupWindow();
        GuideConfig.getInstance().incrementAppLaunchCount();
        // Queues the start audio, then the end audio, chosen by whether the current user's gender
        // is "boy".
        AudioManager2.getConfig().add(AudioConfig.getInstance().getStartAudio());
        boolean isBoy = DefaultSession.getInstance().getCurrentUser().gender.equals("boy");
        AudioManager2.getConfig().add(AudioConfig.getInstance().getEndAudio(isBoy));
        // First batch, 800 ms later. The launch intent is routed, share and deep-link intents are
        // handled, and the ad URL and sticky browser page are opened. mainRouter is null-checked
        // because it is only created in initWidgets. The remote-config listener added here is
        // removed in onDestroy.
        mainHandler.postDelayed(() -> {
            if (mainRouter != null) {
                mainRouter.route(this, getIntent());
            }
            ShareIntentHandler.handleShareIntent(getIntent());
            LaunchHelper.launch(MainActivity.this);
            RemoteConfig.getInstance().addListener(MainActivity.this);
            RecentEntries.getInstance().loadFromStore();
            DeepLinkManager.getInstance().handleIntent(getIntent());
            AdInfoApi.newInstance().submitAdInfo2();
            DeeplinkIntents.openPendingDeeplink();
            openPendingUrl();
            openPendingBrowserPage();
            PurchaseManager.getInstance().dispatchBundle("gp", null);
            MessageUnreadCenter.getInstance().reset();
        }, 800);

        // Second batch, 2222 ms later, with network fetches and registrations. The installed-apps
        // upload runs only when shouldUpload allows it.
        mainHandler.postDelayed(() -> {
            GiftDialogLauncher.registerGiftListener();
            mainPresenter.fetchWishInfo();
            mainPresenter.fetchConfig();
            GameTabsPresenter.loadTabs();
            if (InstalledAppsUploadTask.shouldUpload(this)) {
                new InstalledAppsUploadTask().execute();
            }
        }, 2222);
    }

    /**
     * The ad URL is opened once and then reset to "", so a later launch does not reopen it.
     * Pending tab handling runs whether or not there was a URL.
     */
    private void openPendingUrl() {
        String url = AppInstallInfo.getInstance().getAdUrl();
        if (!TextUtils.isEmpty(url)) {
            TGBrowserActivity.start(this, url);
            AppInstallInfo.getInstance().setAdUrl("");
        }
        feedController.handlePendingTab();
    }

    private void releaseServices() {
        AudioFlowManager.getInstance().dismiss();  // dismiss Audio Flow.
        AudioPlayer.getInstance().releaseAll();
        FeedQueue.getInstance().clearFeeds();
    }

    /**
     * A sticky LaunchEvent survives until removed. Removing it after opening the browser with its
     * URL and activity id means the page opens only once.
     */
    private void openPendingBrowserPage() {
        LaunchEvent enent = de.greenrobot.event.EventBus.getDefault().getStickyEvent(LaunchEvent.class);
        if (enent != null) {
            String url = enent.url;
            TGBrowserActivity.LaunchParams params = new TGBrowserActivity.LaunchParams();
            params.setActivityId(enent.activityId);
            TGBrowserActivity.start(this, url, params);
            de.greenrobot.event.EventBus.getDefault().removeStickyEvent(LaunchEvent.class);
        }
    }

    /**
     * Feed room events are dropped unless chat is enabled for the current language code.
     */
    private boolean isCurrentLangSupported() {
        String currentLang = LanguageManager.getInstance().getLanguageCode();
        return ChatConfig.getInstance().isChatEnabled(currentLang);
    }

    /**
     * Gate for types 260 and 261 before they reach the tab controller. Type 260 needs a label or a
     * room, and type 261 needs a URL. Other types only need the language check. For example, a
     * battle event builds a 260 whose label is the room id, so it passes when that id is
     * non-empty.
     */
    private void dispatchFeedEvent(ShareTarget event) {
        if (!isCurrentLangSupported()) {
            return;
        }

        if (event.type == 260 && TextUtils.isEmpty(event.label)) {
            if (event.room == null) {
                return;
            }
        }

        if (event.type == 261 && TextUtils.isEmpty(event.url)) {
            return;
        }

        if (feedController != null) {
            feedController.onRoomEvent(event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop screen's request code is forwarded. The uploader receives the raw result code and data,
        // including cancelled results.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            feedController.getAvatarUploader().uploadCropImageAsAvatar(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: first an open guide is removed, then the controller may
        // consume it, and only then is the default behaviour used.
        if (feedController != null && feedController.getGuideHost() != null) {
            if (feedController.getGuideHost().removeGuide()) {
                return; // event handled
            }
        }

        if (feedController != null) {
            if (feedController.handleBackPressed()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigChanged(FirebaseRemoteConfig config) {
        // Each remote-config change reruns the force-update check against this activity.
        new UpdateChecker().checkForceUpdate(config, MainActivity.this);
    }

    @Override
    public void onDestroy() {
        // Pending startup posts are cancelled first, so they cannot run against the state torn
        // down below.
        mainHandler.removeCallbacksAndMessages(null);
        InputMethodUtils.clearInputMethodReferences(this);
        // Resets the one-shot logout guard.
        initialized = Boolean.FALSE;
        super.onDestroy();
        logoutPresenter.detach();
        RemoteConfig.getInstance().removeListener(MainActivity.this);
        cateLangCtrl.detach();
        mainPresenter.detach();
        feedController.release();
        Mp4PlayerController.getInstance().releaseFullScreen();
        Mp4PlayerController.getInstance().destroy();
        CacheManager.getInstance().clear();
        DownloadTaskManager.getInstance().pauseAll();
        ShareMaxApp.clearMemoryCache();
        RecentEntries.getInstance().clearAll();
        DoubleClickTip.getInstance().reset();
        instance = null;
        FlagStore.getInstance().clear();
        VideoDownloadManager.getInstance().stopRecord();
        releaseServices();
        DlinkBridgeGoldKnife.getInstance().unregister();
        FloatWindowManager.getInstance().unmuteRoom();
        statsTracker.unregisterListener();
        ItemQueue.getInstance().remove(chatGameObserver);
        ChatBannerManager.getInstance().clear();
    }

    public void onEventMainThread(ShareTarget event) {
        // Dispatch on event.type. 257 opens comments for the feed id in title. 258 opens a user
        // from subtitle. 259 opens an editor. 260 and 261 go through dispatchFeedEvent. 263 opens
        // the message tab with extra, and 264 selects the me tab. Other types are ignored.
        switch (event.type) {
            case 257:
                String feedId = event.title;
                if (!TextUtils.isEmpty(feedId)) {
                    mainRouter.openComment(feedId, false);
                }
                break;
            case 258:
                String userId = event.subtitle;
                if (!TextUtils.isEmpty(userId)) {
                    User current = UserSession.getInstance().getCurrentUser();
                    // The user's own id switches to tab index 3 instead of opening a profile. Any
                    // other id opens a profile with extra as the source, or "open_share" when
                    // extra is empty.
                    if (current.id.equals(userId)) {
                        if (feedController != null) {
                            feedController.selectIndex(3);
                        }
                    } else {
                        TGUser user = new TGUser();
                        user.id = userId;
                        ProfileActivity.start(this, user, TextUtils.isEmpty(event.extra) ? "open_share" : event.extra);
                    }
                }
                break;
            case 259:
                // For type 259, selected opens the editor; otherwise the item goes on, unedited,
                // to be posted.
                if(event.gallery != null && !isFinishing()) {
                    if (event.selected) {
                        ImageEditActivity.show(this, event.gallery);
                    } else {
                        MediaEditor.getInstance().editVideo(this, event.gallery, null);
                    }
                }
                break;
            case 260:
            case 261:
                dispatchFeedEvent(event);
                break;
            case 263:
                // These are skipped while finishing, so no tab changes happen on a closing screen.
                if (feedController != null && !isFinishing()) {
                    feedController.openMessageTab(event.extra);
                }
                break;
            case 264:
                if (feedController != null && !isFinishing()) {
                    feedController.selectMeTab();
                }
                break;
            default:
                break;
        }
    }

    /**
     * One-shot guard: only the first IntHolder event triggers a logout until onDestroy resets it.
     */
    public Boolean initialized = Boolean.FALSE;

    /**
     * The first value is kept as logoutReason before logout starts, so onLogout can pick the
     * matching message. Later events are ignored.
     */
    public void onEventMainThread(IntHolder holder) {
        if (initialized) {
            return;
        }
        this.logoutReason = holder.getValue();
        this.initialized = Boolean.TRUE;
        logoutPresenter.logout();
    }

    /**
     * Any EmptyState event closes this screen.
     */
    public void onEventMainThread(EmptyState holder) {
        finish();
    }

    public void onEventMainThread(TaggedUser user) {
        // Level 5 refetches categories in the current language with reason "open_close_18". Level
        // 6 opens the carried user's profile with label as the source. Other levels are ignored.
        switch (user.level) {
            case 5:
                cateLangCtrl.updateCateFor("open_close_18");
                break;
            case 6:
                if (user.user != null) {
                    ProfileActivity.start(this, user.user, user.label);
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(BattleEvent event) {
        // Only "into_battle_room" is acted on. It is turned into a type 260 target carrying the
        // room id, so it passes the same language and label gate as other room events.
        if ("into_battle_room".equals(event.getType())) {
            ShareTarget target = ShareTarget.create(260);
            target.label = event.getChatRoom().roomId;
            target.extra = "room_battle";
            dispatchFeedEvent(target);
        }
    }

    public void onEventMainThread(PushMessage message) {
        // Only code 3 messages that carry a push item are routed.
        if (3 == message.code) {
            PushItem item = message.pushItem;
            if (item != null) {
                mainRouter.handleItemAction(MainActivity.this, item);
            }
        }
    }

    public void onEventMainThread(ChatTabMode tabs) {
        // Type 1 logs a ranking event and opens the leaderboard page in the in-app browser. Type 2
        // selects tab 0 with the argument "gaming".
        if (tabs.type == 1) {
            EventTracker.roomGameRanking("gaming");
            TGBrowserActivity.start(this, "https://web.example/activity4/game_leader_board/index.html");

        } else if (tabs.type == 2) {
            feedController.selectTabWithArg(0, "gaming");

        }
    }

    public void onEventMainThread(RechargeStub rechargeStub) {
        // Converted into a type 261 target with URL "trending", which always satisfies the URL
        // check but still needs chat enabled for the language.
        ShareTarget target = ShareTarget.create(261);
        target.url = "trending";
        dispatchFeedEvent(target);
    }

    @Override
    public void initWidgets() {
        // The router is created before anything else because the delayed startup batch and
        // onNewIntent use it.
        mainRouter = new PushRouter(feedController);
        logoutPresenter.attach(this, this);
        super.initWidgets();
        rootView = findViewById(R.id.root_view);
        LocaleHelper.applyLanguage(this, LanguageManager.getInstance().getEffectiveLanguage());
        mainPresenter.attach(this, this);
        navigationBar = findViewById(R.id.bottom_navigation_bar);
        feedController.attach(this, navigationBar);
        wishBadgeView = findViewById(R.id.view_my_wish_badge);

        // Install time is recorded only on the first open and then marked done. The launch count
        // below increases on every launch.
        if (AppConfig.getInstance().isFirstOpenApp()) {
            AppConfig.getInstance().markFirstOpenAppDone();
            AppOpenTracker.getInstance().recordInstallTime(this);
            FacebookInstallTracker.getInstance().recordInstallTime(this);
        }

        AppConfig.getInstance().increaseAppLaunchTimes();
        // The listener logs wishlist and cart events through the app events logger when the
        // tracker reports them.
        FacebookInstallTracker.getInstance().checkAndLogEvents(this, new FacebookInstallTracker.Listener() {
            @Override
            public void onAddToWishList() {
                AppEventsLogger.newLogger(getApplicationContext()).logEvent("fb_mobile_add_to_wishlist");
            }

            @Override
            public void onAddToCart() {
                AppEventsLogger.newLogger(getApplicationContext()).logEvent("fb_mobile_add_to_cart");
            }
        });

        DlinkBridgeGoldKnife.getInstance().register();
        new PushTokenRefresher(ChatSdk.getDataProvider()).start();

        ActivityHelper.showPromoDialog(this);
        UserLevelPresenter.show(MainActivity.this);

        TGUser user = UserSession.getInstance().getCurrentUser();
        // The property is set only when both intro and region2 are non-empty, joined by an
        // underscore. For example, "a" and "b" give "a_b".
        if(!TextUtils.isEmpty(user.intro) && !TextUtils.isEmpty(user.region2)) {
            FirebaseAnalytics.getInstance(AppContextHolder.getContext()).setUserProperty("country_lang", user.intro + "_" + user.region2);
        }
        // Both registrations are undone in onDestroy.
        statsTracker.registerListener();
        ItemQueue.getInstance().add(chatGameObserver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mainRouter.route(this, intent);
        ShareIntentHandler.handleShareIntent(intent);
        DeepLinkManager.getInstance().handleIntent(intent);
        if(!FloatWindowManager.getInstance().isFloatAttached()) {
            FloatWindowManager.getInstance().closeFloatWindow();
        }
        handleSelectLangIntent(intent);
    }

    /**
     * Starts language selection and finishes this activity, returning true so callers can stop
     * their own setup.
     */
    public final boolean handleSelectLangIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra(KEY_START4SELECT_LANG, false)) {
            SelectLanguageActivity.start(this);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onLogout() {
        switch (logoutReason) {
            case 1:
                ToastUtils.showLong(this, R.string.forced_log_out);
                break;
            case 2:
                ToastUtils.showLong(this, R.string.login_prohibited_by_user_blocked);
                break;
            case 3:
                ToastUtils.showLong(this, R.string.login_prohibited_by_device_blocked);
                break;
        }

        SessionManager.getInstance().logout(MainActivity.this);
    }

    /**
     * The language argument is not used. A successful change only restarts the push token refresh.
     */
    public void changeLangSuccess(String originLang) {
        new PushTokenRefresher(ChatSdk.getDataProvider()).start();
    }

    /**
     * Fetches categories in the current language with reason "start_up".
     */
    public void fetchCateForStartup() {
        if (this.cateLangCtrl != null) {
            cateLangCtrl.updateCateFor("start_up");
        }
    }

    /**
     * Value 1 shows the wish badge and value 2 hides it. Any other value leaves it unchanged.
     */
    public void showOrHideWishNew(StatusCode status) {
        if(wishBadgeView == null) {
            return;
        }

        switch (status.value) {
            case 1:
                wishBadgeView.setVisibility(View.VISIBLE);
                break;
            case 2:
                wishBadgeView.setVisibility(View.GONE);
                break;
        }
    }

    public void showTopTipsFor(String text) {
        if (feedController != null) {
            feedController.openMoment(text);
        }
    }

    public void showTrending() {
        if (feedController != null) {
            feedController.refreshMoment();
        }
    }

    @Override
    public void onGetWishInfo(RoomStatus wish) {
        if (wish != null) {
            WishController.getInstance().setSession(wish);
            if(wish.enabled) {
                showOrHideWishNew(StatusCode.succeeded());
            }
        }
    }

    @Override
    public void onGotBadge(Badge badge) {
        if (isFinishing()) {
            return;
        }

        AnalyticsEvents.logBadgeDialogShow("start_app");
        GotBadgeDialog dialog = new GotBadgeDialog(this, badge);
        DialogUtils.showDialog(dialog);
    }
}
