package app.deeplink.route;

import android.content.Intent;
import android.net.Uri;

// Route that always consumes the intent after passing it to onMatch().
public abstract class AbstractDeeplinkRoute implements DeeplinkRoute {

    @Override
    public boolean handle(Intent intent, Uri uri) {
        onMatch(intent, uri);
        return true;
    }

    /**
     * Called only after the host matched; it cannot decline the intent.
     */
    public abstract void onMatch(Intent intent, Uri uri);
}
