/*
 * Handles feed-host links by posting a feed DeeplinkEvent to the default EventBus, carrying the id
 * query parameter.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;

import app.deeplink.route.AbstractDeeplinkRoute;

import de.greenrobot.event.EventBus;

public class FeedDeeplinkHandler extends AbstractDeeplinkRoute {

    @Override
    public String[] getHosts() {
        return new String[]{"feed"};
    }

    @Override
    public void onMatch(Intent intent, Uri uri) {
        // Runs before the id check, so links that end up posting nothing still reach
        // logOpenAppFromOutside.
        DlinkBridgeGoldKnife.logOpenAppFromOutside(intent, "deeplink");

        String feedId = uri.getQueryParameter("id");
        // Without an id, no event is posted.
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        DeeplinkEvent event = new DeeplinkEvent("feed", feedId);
        EventBus.getDefault().post(event);
    }
}
