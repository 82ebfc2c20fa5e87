/*
 * Dispatches a deep link by its URI host. A route registered under exactly that host handles it;
 * hosts containing the mirror domain string fall back to a new HttpLinkDeeplinkHandler; anything
 * else returns false.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;

import app.deeplink2.RouteMapDeeplinkHandler;
import app.deeplink.route.DeeplinkRoute;

public class DeeplinkRouter extends RouteMapDeeplinkHandler {

    @Override
    public boolean dispatch(Intent intent, Uri uri) {
        // lastPath holds the URI host; a URI without a host cannot match anything.
        String lastPath = uri.getHost();
        if (lastPath == null) {
            return false;
        }

        DeeplinkRoute route = routes.get(lastPath);
        if (route != null) {
            return route.handle(intent, uri);
        }

        // unregistered subdomains of this host are handled as http links
        if (lastPath.contains("mirror.example")) {
            // A fresh handler per call, e.g. for a subdomain such as b.<mirror domain> that has no
            // registered route.
            DeeplinkRoute handler = new HttpLinkDeeplinkHandler();
            return handler.handle(intent, uri);
        }

        return false;
    }
}
