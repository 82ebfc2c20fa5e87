/*
 * Collects routes and reports whether an intent was consumed.
 */
package app.deeplink2;

import android.content.Intent;

import app.deeplink.route.DeeplinkRoute;

public interface DeeplinkHandler {

    void addRoute(DeeplinkRoute route);

    boolean handle(Intent intent);
}
