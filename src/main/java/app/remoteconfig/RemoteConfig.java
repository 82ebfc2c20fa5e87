package app.remoteconfig;

import android.content.Context;

import androidx.annotation.XmlRes;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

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

    public FirebaseRemoteConfig configClient;

    public OnCompleteListener<Void> fetchListener = new OnCompleteListener<Void>() {
        @Override
        public void onComplete(Task<Void> task) {
            // Listeners are told only when task.isSuccessful() is true.
            if (task.isSuccessful()) {
                getConfig().activateFetched();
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
     * Starts a new thread on every call, and skips the fetch when FirebaseApp.initializeApp(context) returns null.
     */
    public void fetchInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (FirebaseApp.initializeApp(context) == null) {
                    return;
                }

                // getConfig() runs before cacheExpirationSeconds is read, so a zero it sets
                // applies to this same fetch.
                getConfig().fetch(cacheExpirationSeconds)
                    .addOnCompleteListener(fetchListener);
            }
        }).start();
    }

    /**
     * Synchronized so the client is built only once. developerMode and defaultsResId are read only
     * on that first call, and a defaultsResId of 0 means no defaults resource.
     */
    public final synchronized FirebaseRemoteConfig getConfig() {
        if (configClient == null) {
            configClient = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            builder.setDeveloperModeEnabled(developerMode);
            FirebaseRemoteConfigSettings settings = builder.build();
            configClient.setConfigSettings(settings);

            if (defaultsResId != 0) {
                configClient.setDefaults(defaultsResId);
            }

            // no caching while developer mode is enabled
            if (configClient.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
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
        public void onConfigChanged(FirebaseRemoteConfig config);
    }
}
