/*
 * Handles profile and user hosts by posting a profile DeeplinkEvent for the id query parameter,
 * tagged deeplink, to the default EventBus. Links without an id post nothing.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;

import app.deeplink.route.AbstractDeeplinkRoute;

import de.greenrobot.event.EventBus;

public class ProfileDeeplinkHandler extends AbstractDeeplinkRoute {

    @Override
    public String[] getHosts() {
        return new String[]{"profile", "user"};
    }

    @Override
    public void onMatch(Intent intent, Uri uri) {
        // Called even when no event follows.
        DlinkBridgeGoldKnife.logOpenAppFromOutside(intent, "deeplink");
        String userId = uri.getQueryParameter("id");
        if (!TextUtils.isEmpty(userId)) {
            DeeplinkEvent event = new DeeplinkEvent("profile", userId, "deeplink");
            EventBus.getDefault().post(event);
        }
    }
}
