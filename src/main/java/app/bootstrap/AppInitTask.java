/*
 * Runs the app's startup wiring as one Runnable. Third-party SDKs and image services come first,
 * then share channels, language lookup, the family callback, an activity lifecycle hook, deeplinks
 * and chat room audio. Last come the remote config defaults and the listeners that receive config
 * changes. Most steps call into singletons or static registries, and the task's elapsed time and
 * the app's flag are logged at the end.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.chat.setup.FamilySetup;

import app.analytics.AnalyticsLoggerRegistry;
import app.analytics.FacebookEventReporter;
import app.analytics.FirebaseEventLogger;
import app.core.config.ApiConstants;
import app.audio.player2.ChatAudioPlayer;
import app.camera.config.CameraConfig;
import app.chat.bootstrap.ShareChannelSetup;
import app.chat.config2.PrivateMessageConfig;
import app.chatroom.cache.CacheStore;
import app.chatroom.config.DynamicChatConfig;
import app.chatroom.config.EmojiConfig;
import app.chatroom.config.LuckWheelConfig;
import app.chatroom.config.ShareTextConfig;
import app.chatroom.main.presenter.FloatWindowManager;
import app.config2.MessageApiRemoteConfig;
import app.deeplink.DeeplinkRegistry;
import app.download.DownloadManager2;
import app.family2.FamilyManager;
import app.feed.share.ShareImageBuilder;
import app.feedimage.FeedImageLoader;
import app.global.TextSource;
import app.image.loader.ImageLoader;
import app.remoteconfig.RemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.service.ServiceRegistry;
import app.service.impl.DefaultServiceProvider;
import e.u.ui.event.EventTracker;
import app.core2.util.base.ActivityLifecycleCallback;
import e.u.ui.rom.RomDetector;
import app.userconfig.LanguageManager;
import audio.AudioConfig;
import audio.AudioManager2;
import chat.message.ConfigChangeListener;
import feed.share.card.DiskBitmapCache;
import image.loader.RemoteImageLoader;
import image.preview.ImagePreviewManager;

/**
 * app 的初始化内容
 */
public class AppInitTask implements Runnable {
    public final ShareMaxApp app;

    /**
     * Keeps the application for the lifecycle registration and for the init methods that take a
     * context.
     */
    public AppInitTask(ShareMaxApp application) {
        this.app = application;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        this.initThirdPartySdks(app);
        initSdkServices(app);
        ShareChannelSetup.registerShareChannels();
        // The provider asks LanguageManager for the effective language on each call instead of
        // capturing it now.
        TextSource.setProvider(() -> LanguageManager.getInstance().getEffectiveLanguage());
        FamilyManager.AppServiceLocator.getInstance().register(FamilySetup.familyCallback);
        // Whenever an activity is destroyed, its in-app messages are cleared.
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                InAppMessagingSuppressor.clearInAppMessages(activity);
            }
        });
        DeeplinkRegistry.register(app);
        setupChatRoom();
        reserved();
        // Defaults from the XML resource are set before any listener is added.
        RemoteConfig.getInstance().setDefaultsResId(R.xml.default_remote_config);
        RemoteConfig.getInstance().addListener(DynamicChatConfig.getInstance());
        // Copies the camera and default_photo_frame strings from each new config into
        // CameraConfig.
        RemoteConfig.getInstance().addListener(new RemoteConfig.ConfigListener() {
            @Override
            public void onConfigChanged(FirebaseRemoteConfig config) {
                CameraConfig.getInstance().setCameraConfig(config.getString("camera"));
                CameraConfig.getInstance().setDefaultPhotoFrame(config.getString("default_photo_frame"));
            }
        });
        RemoteConfig.getInstance().addListener(new ConfigChangeListener());
        RemoteConfig.getInstance().addListener(ShareTextConfig.getInstance());
        RemoteConfig.getInstance().addListener(EmojiConfig.getInstance());
        CameraConfig.getInstance().withPrefix(ApiConstants.DEFAULT_HOST);
        RemoteConfig.getInstance().addListener(MessageApiRemoteConfig.getInstance());
        RemoteConfig.getInstance().addListener(AudioConfig.getInstance());
        RemoteConfig.getInstance().addListener(PrivateMessageConfig.getInstance());
        RemoteConfig.getInstance().addListener(LuckWheelConfig.getInstance());

        // Logs, at error level under the tag TAG, the milliseconds since start and the app's flag.
        Log.e("TAG", "run1: " + (System.currentTimeMillis() - start));
        Log.e("TAG", "isLaunchByUser:  == "  + app.flag);
    }

    /**
     * Hooks AudioManager2 to ChatRoomActivity's lifecycle and lets it control audio through the
     * floating chat room window and the chat audio player.
     */
    public final void setupChatRoom() {
        AudioManager2.registerAudioLifecycle(app, ChatRoomActivity.class);
        AudioManager2.setConfig(CacheStore.getInstance());
        AudioManager2.setDelegate(new AudioManager2.AudioDelegate() {
            @Override
            public void pause() {
                FloatWindowManager.getInstance().muteRoom();
                ChatAudioPlayer.getInstance().pausePlayback();
            }

            @Override
            public boolean isPlaying() {
                // Playing is judged only by whether a floating room exists, not by
                // ChatAudioPlayer's state.
                return FloatWindowManager.getInstance().hasRoom();
            }

            @Override
            public void release() {
                FloatWindowManager.getInstance().closeFloatWindow();
            }

            @Override
            public void resume() {
                // Resume only unmutes the room; the chat audio player paused in pause() is not
                // touched here.
                FloatWindowManager.getInstance().unmuteRoom();
            }
        });
    }

    public final void reserved() {
    }

    /**
     * Points image preview at RemoteImageLoader and initializes FeedImageLoader with a disk bitmap
     * cache.
     */
    public final void initSdkServices(Context context) {
        ImagePreviewManager.getInstance().setImageLoader(RemoteImageLoader.getInstance());
        FeedImageLoader.getInstance().init(context, DiskBitmapCache.getInstance2());
    }

    public final void initThirdPartySdks(Context context) {
        FacebookSdk.sdkInitialize(context);
        // Called only to obtain the singleton; the returned instance is discarded.
        CacheStore.getInstance();
        ImageLoader.init(context);
        RomDetector.init();
        ShareImageBuilder.clearSharedImageDir();
        DownloadManager2.init(context);
        // Analytics events go to Firebase through the registry and to Facebook through
        // EventTracker.
        AnalyticsLoggerRegistry.setLogger(new FirebaseEventLogger());
        EventTracker.getInstance().setLogger(new FacebookEventReporter());
        ServiceRegistry.register(new DefaultServiceProvider());
    }


}
