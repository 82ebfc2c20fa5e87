/*
 * Routes incoming intents to a DeeplinkHandler owned by a lazily made shared instance. While the
 * enabler reports enabled, it stores the link's URI instead of routing it. The handler defaults to
 * a host-keyed RouteMapDeeplinkHandler on first use. setHandler swaps the handler, and routes
 * registered earlier stay with the old one, so setHandler must come before registerRoute.
 */
package app.deeplink2;

import android.content.Intent;
import android.net.Uri;

import app.deeplink.route.DeeplinkRoute;

// Entry point for URI routing; a single instance owns the active handler.
public final class DeepLinkManager {

    public static DeepLinkManager instance;
    public DeeplinkHandler handler;
    public DeepLinkEnabler enabler;

    public static DeepLinkManager getInstance() {
        if (instance == null) {
            instance = new DeepLinkManager();
        }
        return instance;
    }

    public final synchronized DeeplinkHandler getHandler() {
        if (handler == null) {
            handler = new RouteMapDeeplinkHandler();
        }
        return handler;
    }

    public boolean handleIntent(Intent intent) {
        if (enabler != null && enabler.isEnabled()) {
            Uri uri = DeeplinkUtils.getTargetUri(intent);
            if (uri != null) {
                SavedDeeplinkStore.getInstance().saveDeeplink(uri != null ? uri.toString() : "");
            }
            // A saved link returns false, so the caller treats the intent as not consumed.
            return false;
        }
        return getHandler().handle(intent);
    }

    // Returns the manager so registrations can be chained.
    public DeepLinkManager registerRoute(DeeplinkRoute route) {
        getHandler().addRoute(route);
        return this;
    }

    public DeepLinkManager setHandler(DeeplinkHandler customHandler) {
        this.handler = customHandler;
        return this;
    }
}
