/*
 * Process-wide singleton that holds push configuration, the dispatcher, the duplicate filter, the
 * intent dispatcher, the image listener and interceptors. Builder setters write straight into the
 * singleton as they are called, and build creates the default notification channel and then calls
 * start. start registers notifiers with the dispatcher and opens a 300 000 ms window in which
 * PushDispatcher rejects repeated message types; when it ends, initialized is cleared and the seen
 * set emptied. Several parts are created with defaults on first use.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brivotec.push.R;

import push.callback.BitmapCallback;
import push.callback.DefaultIntentDispatcher;
import push.callback.IntentDispatcher;
import push.config.PushConfig;
import push.config.PushLoadListener;
import push.config.PushTag;
import push.dedup.DuplicateChecker;
import push.dedup.DuplicateFilter;
import push.notification.PushNotifier;
import e.u.q0.notify.NotificationHelper;
import e.u.q0.push.PushRegistrar;
import app.core.ui.context.AppContextHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 负责push 接收和分发，发起push的保存、注册等
 */
public class PushManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile PushManager instance;
    public PushConfig pushConfig;
    public PushDispatcher dispatcher;
    public DuplicateFilter pushStore;
    public IntentDispatcher channelConfig;
    public PushLoadListener pushListener;
    /**
     * Read by PushDispatcher to skip background delays; its DELAY_UNIT samples this flag only
     * once, when that class is first loaded.
     */
    public boolean foreground = false;
    public boolean initialized = false;
    public long delayMillis = 5 * 60 * 1000L;
    public List<PushInterceptor> interceptors = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String pushToken = "";

    public static PushManager getInstance() {
        if (null == instance) {
            synchronized (PushManager.class) {
                if (null == instance) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void saveToken(String token) {
        Context context = AppContextHolder.get();
        PushRegistrar.startPushService(context, token);
    }

    public String getDeviceToken() {
        if (null != this.pushConfig) {
            // The device token is the config's channel id; it is empty when no config has been
            // assigned.
            return this.pushConfig.getChannelId();
        }
        return "";
    }

    public PushDispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new PushDispatcher();
        }

        return dispatcher;
    }

    public DuplicateFilter getStore() {
        if (null == pushStore) {
            pushStore = new DuplicateChecker();
        }
        return pushStore;
    }

    public String getPushToken() {
        return pushToken;
    }

    public final void assignPushConfig(PushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    public String getUserId() {
        if (pushConfig != null) {
            // The user id is the config's title; it is empty without a config.
            return this.pushConfig.getTitle();
        } else {
            return "";
        }
    }

    public synchronized PushManager start(Set<PushNotifier> handlers) {
        this.initialized = true;
        // registerHandlers also creates the dispatcher if needed, which the delayed task below
        // relies on when it clears seen tokens.
        this.registerHandlers(handlers);
        // Duplicate filtering only applies until the delay has passed.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushManager.this.initialized = false;
                dispatcher.clearSeenTokens();
            }
        }, this.delayMillis);
        return this;
    }

    public boolean isEnabled() {
        return this.pushConfig != null && pushConfig.isEnabled();
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public final void registerHandlers(Set<PushNotifier> handlers) {
        if (dispatcher == null) {
            dispatcher = new PushDispatcher();
        }

        if (null != handlers) {
            for (PushNotifier handler : handlers) {
                dispatcher.addHandler(handler);
            }
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    public final void applyDefaultFilter(PushTag tag) {
        // The filter is not applied.
    }

    public List<PushInterceptor> getInterceptors() {
        return interceptors;
    }

    public final void addInterceptorItem(PushInterceptor interceptor) {
        // Null interceptors and ones already present by equals are ignored, so the list holds each
        // only once.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public final void assignChannelConfig(IntentDispatcher channelConfig) {
        this.channelConfig = channelConfig;
    }

    public void handleIntent(PushNotifier handler, Intent intent) {
        // Falls back to DefaultIntentDispatcher on first use when none was assigned, and keeps it.
        if (channelConfig == null) {
            channelConfig = new DefaultIntentDispatcher();
        }
        channelConfig.dispatch(handler, intent);
    }

    public final void assignListener(PushLoadListener pushListener) {
        this.pushListener = pushListener;
    }

    public void notifyListener(String url, BitmapCallback bitmapCallback) {
        if (null != this.pushListener) {
            this.pushListener.loadImage(url, bitmapCallback);
        } else {
            // Without a listener, the callback, if any, receives null at once, so callers still
            // get an answer.
            if (null != bitmapCallback) {
                bitmapCallback.onLoaded(null);
            }
        }
    }

    /**
     * Collects notifiers locally but applies every other setting to the singleton immediately, so
     * those settings take effect even if build is never called.
     */
    public static class Builder {
        public Set<PushNotifier> handlers = new HashSet<>();
        public boolean autoCancel = true, silent = false;

        public PushManager build() {
            // The channel is created with the builder's autoCancel and silent flags before start
            // runs.
            NotificationHelper.createChannel(AppContextHolder.get(), R.string.mrcd_default_notification_channel, autoCancel, silent);
            PushManager manager = PushManager.getInstance();
            manager.start(handlers);
            return manager;
        }

        public Builder addHandler(PushNotifier msgHandler) {
            if (msgHandler != null) {
                this.handlers.add(msgHandler);
            }
            return this;
        }

        /**
         * Sets PushManager's foreground flag, which governs dispatch delays; the builder's own
         * silent field used for the channel is not changed.
         */
        public Builder setSilent(boolean foreground) {
            PushManager.getInstance().foreground = foreground;
            return this;
        }

        public Builder setToken(String token){
            PushManager.getInstance().pushToken = token;
            return this;
        }

        public Builder setFilter(PushTag filterConfig) {
            PushManager.getInstance().applyDefaultFilter(filterConfig);
            return this;
        }

        public Builder setInterceptor(PushInterceptor interceptor) {
            PushManager.getInstance().addInterceptorItem(interceptor);
            return this;
        }

        public Builder setChannelConfig(IntentDispatcher channelConfig) {
            PushManager.getInstance().assignChannelConfig(channelConfig);
            return this;
        }

        public Builder setListener(PushLoadListener pushListener) {
            PushManager.getInstance().assignListener(pushListener);
            return this;
        }

        public Builder setPushConfig(PushConfig pushConfig) {
            PushManager.getInstance().assignPushConfig(pushConfig);
            return this;
        }
    }
}
