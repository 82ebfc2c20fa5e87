package app.deeplink.route;

import android.content.Intent;
import android.net.Uri;

// A route registered for one or more hosts.
public interface DeeplinkRoute {

    /**
     * A null array means the route is never registered.
     */
    String[] getHosts();

    // Returns whether the route consumed the intent.
    boolean handle(Intent intent, Uri uri);
}
