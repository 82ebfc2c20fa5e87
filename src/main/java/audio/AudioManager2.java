/*
 * Static holder for audio-wide collaborators: a navigator, a path resolver and an optional
 * AudioDelegate. Pause, resume, release and playing checks are forwarded to the delegate, and each
 * does nothing while no delegate is set. registerAudioLifecycle hooks activity callbacks so that
 * AudioFlowManager reattaches to activities other than one excluded class, and then registers a
 * DefaultPlugin.
 */
package audio;

import android.app.Activity;
import android.app.Application;

import app.media.storage.DefaultPathResolver;
import app.media.storage.PathResolver;
import audio.navigation.AudioNavigator;
import audio.navigation.DefaultAudioNavigator;
import e.u.audioflow.AudioFlowManager;
import e.u.ui.ActivityUtils;
import app.core2.util.base.ActivityLifecycleCallback;
import app.plugin.core.PluginManager;
import app.plugin.core.defaults.DefaultPlugin;

/**
 * Audio manager.
 */

public class AudioManager2 {
    public static AudioNavigator service = new DefaultAudioNavigator();

    public static PathResolver config;

    /**
     * Null until setDelegate runs; the forwarding methods check it, so they can be called before
     * any player exists.
     */
    public static AudioDelegate delegate;

    public static AudioNavigator getService() {
        return service;
    }

    public static void setDelegate(AudioDelegate audioDelegate) {
        delegate = audioDelegate;
    }

    public static void releaseAudio() {
        if (delegate != null) {
            delegate.release();
        }
    }

    public static void pauseAudio() {
        if (delegate != null) {
            delegate.pause();
        }
    }

    public static void resumeAudio() {
        if (delegate != null) {
            delegate.resume();
        }
    }

    public static boolean isAudioActive() {
        // Returns false while no delegate is set.
        return delegate != null && delegate.isPlaying();
    }

    public static void setConfig(PathResolver config) {
        AudioManager2.config = config;
    }

    public static PathResolver getConfig() {
        // A null config is never replaced by the default, so each call resolves the default again
        // and setConfig(null) restores the default path resolver.
        return config == null ? DefaultPathResolver.getDefault() : config;
    }

    public static void registerAudioLifecycle(Application application, final Class<?> activityClass) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    // When any activity other than the excluded class is destroyed, the flow
                    // manager reattaches to the activity ActivityUtils reports as current, not to
                    // the one being destroyed.
                    if (!activity.getClass().equals(activityClass)) {
                        AudioFlowManager.getInstance().attachDelayed(ActivityUtils.getCurrentActivity());

                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (!activity.getClass().equals(activityClass)) {
                        AudioFlowManager.getInstance().attachDelayed(activity);

                    }
                }
            });
        }
        // Called on every invocation, even when application is null and no callbacks were
        // registered.
        PluginManager.register(new DefaultPlugin());
    }


    public interface AudioDelegate {
        void pause();

        boolean isPlaying();

        void resume();

        void release();
    }

}
