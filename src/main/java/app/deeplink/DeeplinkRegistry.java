/*
 * Wires up the deep-link system. DeeplinkRouter becomes DeepLinkManager's handler, each route
 * handler is registered with the manager, and an activity lifecycle callback passes every resumed
 * activity to DlinkBridgeGoldKnife.updateResumedActivity.
 */
package app.deeplink;

import android.app.Activity;
import android.app.Application;

import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;

import app.deeplink2.DeepLinkManager;
import app.core2.util.base.ActivityLifecycleCallback;

public final class DeeplinkRegistry {

    public static void register(Application application) {
        DeepLinkManager manager = DeepLinkManager.getInstance();

        manager.setHandler(new DeeplinkRouter());
        manager.registerRoute(new RoomDeeplinkHandler());
        manager.registerRoute(new ProfileDeeplinkHandler());
        manager.registerRoute(new BrowserDeeplinkHandler());
        manager.registerRoute(new TabDeeplinkHandler());
        manager.registerRoute(new TagDeeplinkHandler());
        manager.registerRoute(new FeedDeeplinkHandler());
        manager.registerRoute(new HttpLinkDeeplinkHandler());
        manager.registerRoute(new StartActivityDeeplinkHandler());
        manager.registerRoute(new HomeDeeplinkHandler());

        // Passing null skips the lifecycle hook, so only routing is set up and
        // updateResumedActivity is never called from here.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback() {
                @Override
                public void onActivityResumed(Activity activity) {
                    DlinkBridgeGoldKnife.getInstance().updateResumedActivity(activity);
                }
            });
        }
    }
}
