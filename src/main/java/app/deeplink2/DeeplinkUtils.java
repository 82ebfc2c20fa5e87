/*
 * Stateless helpers for deep-link intents: checking for a VIEW action, picking the target URI, and
 * reading a redirect target over HTTP.
 */
package app.deeplink2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public final class DeeplinkUtils {

    // Returns the redirect target from the Location header without following it.
    public static String resolveRedirect(String url) throws Exception {
        // The connection is wrapped by Firebase Performance instrumentation and bypasses any
        // proxy. getHeaderField sends the request, and with redirects off a 3xx answer's Location
        // comes back, or null when the header is absent.
        HttpURLConnection connection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(
                new URL(url).openConnection(Proxy.NO_PROXY));
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return location;
    }

    public static boolean isViewAction(Intent intent) {
        String action = intent.getAction();
        // A null or empty action gives false; the comparison ignores case.
        return !TextUtils.isEmpty(action) && Intent.ACTION_VIEW.equalsIgnoreCase(action);
    }

    // Prefers the target_url of the app-link payload over the intent data.
    public static Uri getTargetUri(Intent intent) {
        Bundle appLinkData = intent.getBundleExtra("al_applink_data");
        if (appLinkData != null) {
            String target = appLinkData.getString("target_url");
            if (target != null) {
                return Uri.parse(target);
            }
        }
        // Null when the intent has neither a payload target nor data.
        return intent.getData();
    }
}
