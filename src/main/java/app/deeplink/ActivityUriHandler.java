/*
 * Contract for a handler that may consume a deep-link URI on SelectLanguageActivity; returning
 * true means it handled the link.
 */
package app.deeplink;

import android.net.Uri;

import com.share.max.mvp.splash.SelectLanguageActivity;

public interface ActivityUriHandler {
    boolean handle(SelectLanguageActivity activity, Uri uri);
}
