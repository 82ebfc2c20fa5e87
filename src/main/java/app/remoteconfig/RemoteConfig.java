package app.remoteconfig;

import android.content.Context;

import androidx.annotation.XmlRes;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import e.q.e.c_2;
import e.q.e.v.g_2;
import e.q.e.v.n_2;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide holder obtained from getInstance. Listeners are kept in a set, so a listener
 * added twice is notified only once; one added while the fetch thread tells them (the home adds
 * itself right after starting the fetch) waits for the next change.
 */
public class RemoteConfig {
    public static volatile RemoteConfig instance;

    public long cacheExpirationSeconds = 3600;
    public @XmlRes int defaultsResId = 0;
    public boolean developerMode = false;

    public final Set<ConfigListener> listeners = new CopyOnWriteArraySet<>();

    public g_2 configClient;

    public OnCompleteListener<Void> fetchListener = new OnCompleteListener<Void>() {
        @Override
        public void onComplete(Task<Void> task) {
            // Listeners are told only when task.q() is true.
            if (task.q()) {
                getConfig().c();
                notifyListeners();
            }
        }
    };

    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Starts a new thread on every call, and skips the fetch when c_2.m(context) returns null.
     */
    public void fetchInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (c_2.m(context) == null) {
                    return;
                }

                // getConfig() runs before cacheExpirationSeconds is read, so a zero it sets
                // applies to this same fetch.
                getConfig().e(cacheExpirationSeconds)
                    .b(fetchListener);
            }
        }).start();
    }

    /**
     * Synchronized so the client is built only once. developerMode and defaultsResId are read only
     * on that first call, and a defaultsResId of 0 means no defaults resource.
     */
    public final synchronized g_2 getConfig() {
        if (configClient == null) {
            configClient = g_2.j();

            n_2.b builder = new n_2.b();
            builder.e(developerMode);
            n_2 settings = builder.d();
            configClient.u(settings);

            if (defaultsResId != 0) {
                configClient.v(defaultsResId);
            }

            // no caching while developer mode is enabled
            if (configClient.i().b().c()) {
                cacheExpirationSeconds = 0;
            }
        }

        return configClient;
    }

    public void notifyListeners() {
        if (listeners.size() > 0) {
            for (ConfigListener listener : listeners) {
                listener.onConfigChanged(getConfig());
            }
        }
    }

    public RemoteConfig addListener(ConfigListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }

        return this;
    }

    public RemoteConfig setDefaultsResId(@XmlRes int defaultsResId) {
        this.defaultsResId = defaultsResId;
        return this;
    }

    public void removeListener(ConfigListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public static interface ConfigListener {
        public void onConfigChanged(g_2 config);
    }
}
