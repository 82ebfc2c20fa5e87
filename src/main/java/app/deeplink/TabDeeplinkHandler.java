/*
 * Handles tab-host links by posting a tab DeeplinkEvent for the name query parameter to the
 * default EventBus. A link without a name posts nothing.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;

import app.deeplink.route.AbstractDeeplinkRoute;

import de.greenrobot.event.EventBus;

public class TabDeeplinkHandler extends AbstractDeeplinkRoute {

    @Override
    public String[] getHosts() {
        return new String[]{"tab"};
    }

    @Override
    public void onMatch(Intent intent, Uri uri) {
        // Reached before the name check, so every matched link calls it.
        DlinkBridgeGoldKnife.logOpenAppFromOutside(intent, "deeplink");

        String name = uri.getQueryParameter("name");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        DeeplinkEvent event = new DeeplinkEvent("tab", name);
        EventBus.getDefault().post(event);
    }
}
