/*
 * Handles start_activity links. It packs the first path segment and the title_tab, tab, data and
 * from query parameters into a JSON string, which becomes the id of a start_activity DeeplinkEvent
 * on the default EventBus.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;

import app.deeplink.route.AbstractDeeplinkRoute;
import e.u.ui.CollectionUtils;
import e.u.ui.JsonBuilder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StartActivityDeeplinkHandler extends AbstractDeeplinkRoute {

    @Override
    public String[] getHosts() {
        return new String[]{"start_activity"};
    }

    /**
     * Adds a from parameter only to URLs containing family_request_join. It joins with &, so the
     * URL is expected to have a query already: ...family_request_join?id=7 with push gives
     * ...?id=7&from=push. A null or empty url is returned unchanged.
     */
    public static String appendFromParam(String url, String extra) {
        if (!TextUtils.isEmpty(url) && url.contains("family_request_join")) {
            url += "&from=" + extra;
        }
        return url;
    }

    @Override
    public void onMatch(Intent intent, Uri uri) {
        DlinkBridgeGoldKnife.logOpenAppFromOutside(intent, "deeplink");

        List<String> paths = uri.getPathSegments();
        if (CollectionUtils.isEmpty(paths)) {
            return;
        }

        String page = paths.get(0);
        String titleTab = uri.getQueryParameter("title_tab");
        String tab = uri.getQueryParameter("tab");
        String data = uri.getQueryParameter("data");
        String from = uri.getQueryParameter("from");

        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.params();
        builder.put("page", page);
        builder.put("titleTab", titleTab);
        builder.put("tab", tab);
        builder.put("data", data);
        builder.put("from", from);

        String id = builder.build().toString();
        if (!TextUtils.isEmpty(page)) {
            DeeplinkEvent event = new DeeplinkEvent("start_activity", id, "deeplink");
            EventBus.getDefault().post(event);
        }
    }
}
