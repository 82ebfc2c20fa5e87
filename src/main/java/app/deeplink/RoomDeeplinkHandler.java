/*
 * Handles room-host links by posting a room DeeplinkEvent for the id query parameter to the
 * default EventBus.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;

import app.deeplink.route.AbstractDeeplinkRoute;

import de.greenrobot.event.EventBus;

public class RoomDeeplinkHandler extends AbstractDeeplinkRoute {

    @Override
    public String[] getHosts() {
        return new String[]{"room"};
    }

    @Override
    public void onMatch(Intent intent, Uri uri) {
        DlinkBridgeGoldKnife.logOpenAppFromOutside(intent, "deeplink");
        String roomId = uri.getQueryParameter("id");
        if (!TextUtils.isEmpty(roomId)) {
            // A non-empty where extra on the intent replaces the default deeplink source tag; for
            // example, where=push gives source push.
            String where = intent.getStringExtra("where");
            if (TextUtils.isEmpty(where)) {
                where = "deeplink";
            }
            DeeplinkEvent event = new DeeplinkEvent("room", roomId, where);
            EventBus.getDefault().post(event);
        }
    }
}
