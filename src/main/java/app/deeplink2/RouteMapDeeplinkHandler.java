/*
 * Keeps one route per host in a map filled by addRoute. handle passes on only VIEW intents that
 * have a target URI, and dispatch hands them to the route for that URI's host.
 */
package app.deeplink2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.deeplink.route.DeeplinkRoute;

import java.util.HashMap;
import java.util.Map;

// Indexes routes by host.
public class RouteMapDeeplinkHandler implements DeeplinkHandler {

    public Map<String, DeeplinkRoute> routes = new HashMap<>();

    @Override
    public void addRoute(DeeplinkRoute route) {
        // Null routes, null host arrays and empty host strings are skipped; a host registered
        // twice keeps the later route.
        if (route == null || route.getHosts() == null) {
            return;
        }
        for (String host : route.getHosts()) {
            if (!TextUtils.isEmpty(host)) {
                routes.put(host, route);
            }
        }
    }

    @Override
    public boolean handle(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (!DeeplinkUtils.isViewAction(intent)) {
            return false;
        }
        Uri uri = DeeplinkUtils.getTargetUri(intent);
        if (uri == null) {
            return false;
        }
        return dispatch(intent, uri);
    }

    // Hands the intent to the route registered for the URI's host.
    public boolean dispatch(Intent intent, Uri uri) {
        // A URI without a host finds no route, since empty hosts are never stored.
        DeeplinkRoute route = routes.get(uri.getHost());
        if (route == null) {
            return false;
        }
        return route.handle(intent, uri);
    }
}
