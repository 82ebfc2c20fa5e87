/*
 * Turns a deep link whose host is browser or activity into a browser DeeplinkEvent on the default
 * EventBus, carrying the url query parameter.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;

import app.deeplink.route.AbstractDeeplinkRoute;

import de.greenrobot.event.EventBus;

public class BrowserDeeplinkHandler extends AbstractDeeplinkRoute {

    @Override
    public String[] getHosts() {
        return new String[]{"browser", "activity"};
    }

    @Override
    public void onMatch(Intent intent, Uri uri) {
        // Called before the url check, so links that end up posting nothing still reach
        // logOpenAppFromOutside.
        DlinkBridgeGoldKnife.logOpenAppFromOutside(intent, "deeplink");

        String url = uri.getQueryParameter("url");
        // A missing or empty url posts no event.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DeeplinkEvent event = new DeeplinkEvent("browser", url);
        EventBus.getDefault().post(event);
    }
}
