package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;

import app.deeplink.route.AbstractDeeplinkRoute;

import g.a.a.c_2;

public class ProfileDeeplinkHandler extends AbstractDeeplinkRoute {

    @Override
    public String[] getHosts() {
        return new String[]{"profile", "user"};
    }

    @Override
    public void onMatch(Intent intent, Uri uri) {
        DlinkBridgeGoldKnife.logOpenAppFromOutside(intent, "deeplink");
        String userId = uri.getQueryParameter("id");
        if (!TextUtils.isEmpty(userId)) {
            DeeplinkEvent event = new DeeplinkEvent("profile", userId, "deeplink");
            c_2.b().j(event);
        }
    }
}
