/*
 * Handles home_page links by posting a home_page DeeplinkEvent whose id joins the last path
 * segment and the tab parameter with a dash.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;

import app.deeplink.route.AbstractDeeplinkRoute;

import de.greenrobot.event.EventBus;

public class HomeDeeplinkHandler extends AbstractDeeplinkRoute {

    @Override
    public String[] getHosts() {
        return new String[]{"home_page"};
    }

    @Override
    public void onMatch(Intent intent, Uri uri) {
        DlinkBridgeGoldKnife.logOpenAppFromOutside(intent, "deeplink");

        String method = uri.getLastPathSegment();
        // A link without a last path segment is dropped.
        if (TextUtils.isEmpty(method)) {
            return;
        }
        // The dash is always appended: .../recharge?tab=gold gives recharge-gold, while
        // .../recharge with no tab gives recharge-.
        StringBuilder id = new StringBuilder(method);
        id.append("-");
        String showTabName = uri.getQueryParameter("tab");
        if (!TextUtils.isEmpty(showTabName)) {
            id.append(showTabName);
        }
        DeeplinkEvent event = new DeeplinkEvent("home_page", id.toString());
        EventBus.getDefault().post(event);
    }
}
