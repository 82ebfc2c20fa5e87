/*
 * Tells whether a scheme is http, https or yoyo, ignoring case; a null or empty scheme gives
 * false.
 */
package app.deeplink;

import android.text.TextUtils;

public final class UrlSchemeChecker {

    public static boolean isWebScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        return "http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme)
                || "yoyo".equalsIgnoreCase(scheme);
    }
}
