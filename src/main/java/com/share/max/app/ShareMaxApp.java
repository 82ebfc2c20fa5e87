/*
 * Application subclass that, only in the app's main process, sets up analytics, login, networking,
 * chat, push and lifecycle tracking, and keeps image memory in check. A lifecycle listener drives
 * two main-thread handlers. While the app is in the foreground, memoryHandler runs a repeating
 * one-minute duration-logging task. After the app goes to the background, backgroundHandler clears
 * the bitmap and Glide memory caches one minute later, unless the app comes back first. The
 * instance field is set only in the main process, so the static helpers that call getInstance
 * depend on that process.
 */
package com.share.max.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.widget.InflaterDelegate;
import androidx.appcompat.widget.TGRTLInflaterFactory;
import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerLib;
import com.cocos.vs.platform.CKGameSDK;
import com.share.max.R;

import net.draberex.BaseRestApi;
import app.request.RequestInterceptor;
import app.ssl.AbstractClientProvider;
import app.ssl.CustomCertClientProvider;
import app.ssl.DefaultHttpConfig;
import app.core.ui.DisplayUtils;
import app.core.ui.asset.JsonAssetLoader;
import app.base.util.runtime.AppLifecycle;
import app.util2.Logger;
import app.core.config.ApiConstants;
import app.debug.DebugConfig;
import app.global.AppContext;
import app.stats.CommonParams;
import app.userconfig.UserSession;
import app.bootstrap.AppInitTask;
import app.bootstrap.AppInitializer;
import app.bootstrap.ChatSdkSetup;
import app.bootstrap.DeferredLinkHandler;
import app.bootstrap.LaunchLogTask;
import app.bootstrap.LoginSetup;
import app.analytics2.AnalyticsEvents;
import app.analytics.AppOpenTracker;
import app.analytics.FacebookEventReporter;
import image.loader.memory.BitmapMemoryCache;
import app.push.PushConfig;
import app.main.core.module.chat.setup.ChatAppInitializer;
import app.language.NetworkMonitor;
import app.language.SimpleNetworkMonitor;
import app.sdk.setup.SdkInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class ShareMaxApp extends Application {
    /**
     * Set in onCreate only when the process name equals the package name, and stays null in every
     * other process.
     */
    public static ShareMaxApp instance;
    /**
     * Posts to the main looper despite its name. It only holds the delayed cache clear queued on
     * backgrounding, so removing all its callbacks cancels that clear.
     */
    public Handler backgroundHandler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Volatile so that reads from other threads see the latest lifecycle change.
     */
    public volatile boolean foreground;
    public boolean flag;
    /**
     * Holds at most one pending clearCacheTask, because each scheduling call removes all its
     * callbacks first.
     */
    public Handler memoryHandler = new android.os.Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Logs app duration and re-posts itself every 60 seconds, so it repeats until cancelClearCache
     * removes it; it clears no cache.
     */
    public Runnable clearCacheTask = new Runnable() {
        @Override
        public void run() {
            FacebookEventReporter.logAppDuration();
            memoryHandler.postDelayed(clearCacheTask, 60 * 1000);
        }
    };
    public NetworkMonitor serviceManager;
    /**
     * Wall-clock time of the last move to the background; 0 until that first happens.
     */
    public long backgroundTimeMillis;
    public AppLifecycle.LifecycleListener lifecycleListener = new AppLifecycle.LifecycleListener() {
        @Override public void onBecameForeground() {
            foreground = true;
            // Cancels the pending cache clear if the app returns within the minute.
            backgroundHandler.removeCallbacksAndMessages(null);
            // Before any move to the background, backgroundTimeMillis is 0, so the interval is the
            // whole epoch time and the start event is logged. Otherwise a return after 6 minutes
            // (360000 ms) logs it, and a return after 2 minutes does not.
            long interval = System.currentTimeMillis() - backgroundTimeMillis;
            if (interval >= 300000L) {
                AnalyticsEvents.logStartApp();
            }
            AppOpenTracker.getInstance().sendLogIfDue(ShareMaxApp.getInstance());
            scheduleClearCache();
        }

        @Override public void onBecameBackground() {
            foreground = false;
            // Stops the duration loop, which logs the duration one last time.
            cancelClearCache();
            backgroundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearMemoryCache();
                }
            }, 60 * 1000);

            // Recorded after the post so the next foreground event can measure how long the app
            // was away.
            backgroundTimeMillis = System.currentTimeMillis();
        }
    };

    public static final RequestOptions loadingOptions = new RequestOptions().placeholder(R.drawable.image_loading)
            .error(R.drawable.image_loading);
    public static final RequestOptions rgb565Options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);

    /**
     * Empties the custom bitmap cache and Glide's memory cache, then requests a GC. Any Throwable
     * is printed and not rethrown, so callers reacting to low memory are not brought down.
     */
    public static void clearMemoryCache() {
        Log.e("","### togo clearMemoryCache");

        try {
            BitmapMemoryCache.getInstance().clear();
            trimImageCache();
            System.gc();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void trimImageCache() {
        try {
            // Checks Glide.isInitialized first so that a trim never makes Glide build itself just
            // to clear an empty cache.
            if (Glide.isInitialized() && Glide.get(getInstance()) != null) {
                Glide.get(getInstance()).clearMemory();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void scheduleClearCache() {
        // Removes any earlier task before posting, so repeated foreground events never start
        // parallel logging loops.
        memoryHandler.removeCallbacksAndMessages(null);
        memoryHandler.postDelayed(clearCacheTask, 60 * 1000);
    }

    public final void cancelClearCache() {
        memoryHandler.removeCallbacksAndMessages(null);
        FacebookEventReporter.logAppDuration();
    }

    public static ShareMaxApp getInstance() {
        return instance;
    }

    public NetworkMonitor getServiceManager() {
        return serviceManager;
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is attached first, because MultiDex installs against it and must run
        // before onCreate touches classes in secondary dex files.
        super.attachBaseContext(base);
        // add multidex
        MultiDex.install(this);
    }

    /**
     * Called only from the main process. initNetwork installs the HTTP client and request provider
     * before chat, push and the other initializers start.
     */
    public final void initSdks() {
        long t0 = System.currentTimeMillis();
        // appsFlyer init
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
        AppsFlyerLib.getInstance().startTracking(this);
        // init app: the context holder is set first, as what follows reads it
        AppContext.init(this);
        new LoginSetup().setupLogin();
        initNetwork();

        // Exposed through getServiceManager; it stays null in other processes and until this line
        // runs.
        serviceManager = new SimpleNetworkMonitor(this);
        // init sdks
        ChatAppInitializer.initSdks(this);

        // init push
        new PushConfig().initPush(ApiConstants.appKey);
        AppInitializer.init(this);

        DeferredLinkHandler.fetchDeferredLink(this);
        ChatSdkSetup.initChatSdk(this, false);
        // Registers lifecycleListener, so foreground and background changes drive the two
        // handlers.
        AppLifecycle.attach(this).addListener(lifecycleListener);
        // right-to-left layout inflation for Arabic
        new InflaterDelegate.Builder().setRTLDelegateFactory(new TGRTLInflaterFactory())
                .addRtlLanguage("ar").build();

        // WebView debugging is turned on only when the debug config asks for it.
        if (DebugConfig.getInstance().isDebugWebview()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Both tasks go to the two-thread pool, so they can run in parallel with each other and
        // with the rest of startup on the main thread.
        executor.submit(new AppInitTask(this));
        executor.submit(new LaunchLogTask(this));
        // Measures only the synchronous part; the submitted tasks are not counted.
        Log.e("TAG", "run0: " + (System.currentTimeMillis() - t0));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in every process, before the process check.
        SdkInitializer.init(this);
        String currentProcessName = DisplayUtils.getProcessName(this);
        // Secondary processes skip all app setup and leave instance null.
        if (getPackageName().equals(currentProcessName)) {
            instance = this;
            initSdks();
        }
        // Called in every process, including those that skipped initSdks.
        CKGameSDK.supportWebviewMultiProcess(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        clearMemoryCache();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, Glide's memory cache is cleared outright. Every level, this one
        // included, is also passed on to Glide's own trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            trimImageCache();
        }
        trimMemoryLevel(level);
    }

    public static void trimMemoryLevel(int level) {
        try {
            if (Glide.isInitialized() && Glide.get(getInstance()) != null) {
                Glide.get(getInstance()).trimMemory(level);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Chooses the HTTPS client config from the bundled JSON array. A non-empty array is copied
     * entry by entry into a String array for the custom-cert provider, so two entries give a
     * two-element array. A missing or empty array falls back to the default config.
     */
    public final void initHttpClientFactory() {
        AbstractClientProvider factory;
        JSONArray certArray = JsonAssetLoader.loadJsonArray("c_pub_k.json");
        if (certArray != null && certArray.length() > 0) {
            String[] certs = new String[certArray.length()];
            for (int i = 0; i < certArray.length(); i++) {
                certs[i] = certArray.optString(i);
            }
            factory = new CustomCertClientProvider(certs);
        } else {
            factory = new DefaultHttpConfig();
        }

        Logger.debugTagged("", "### https client factory : " + factory);
        // Installs the chosen factory globally for the REST layer; initNetwork calls this before
        // it sets the request provider.
        BaseRestApi.setClientConfig(factory);
    }

    public final void initNetwork() {
        initHttpClientFactory();
        // The provider reads the session token and common params from their singletons on each
        // call instead of caching them, so later logins or param changes are picked up. Headers
        // are always a new empty map.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.RequestInfoProvider() {
            @Override public String getToken() {
                return UserSession.getInstance().getToken();
            }

            @Override public Map<String, String> getParams() {
                return CommonParams.getInstance().getCommonParams();
            }

            @Override public Map<String, String> getHeaders() {
                return new HashMap<>();
            }
        });
    }
}
