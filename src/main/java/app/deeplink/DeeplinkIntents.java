/*
 * Decides what to do with an incoming VIEW intent on the language-selection screen. handleIntent
 * extracts the target URI and parks it in DeeplinkConfig when no user is logged in. Otherwise it
 * offers the URI to an optional ActivityUriHandler before forwarding it to MainActivity.
 * openPendingDeeplink later replays a parked link through DeepLinkManager. onComplete runs on each
 * early exit, but not on the logged-in path, where the link is either consumed by the handler or
 * forwarded and the activity finished.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.splash.SelectLanguageActivity;

import app.deeplink2.DeepLinkManager;
import app.userconfig.UserSession;

public class DeeplinkIntents {

    public interface OnCompleteCallback {
        void onComplete();
    }

    /**
     * Shared callback for callers that have nothing to run when handling ends.
     */
    public static final OnCompleteCallback NO_OP_CALLBACK = () -> {};

    public static void handleIntent(Intent intent,
                                    @NonNull SelectLanguageActivity activity,
                                    ActivityUriHandler uriHandler,
                                    @NonNull OnCompleteCallback onComplete) {
        if (intent == null) {
            onComplete.onComplete();
            return;
        }

        String action = intent.getAction();
        // The action test ignores case; any intent that is not a VIEW intent is treated as
        // carrying no link.
        if (TextUtils.isEmpty(action) || !Intent.ACTION_VIEW.equalsIgnoreCase(action)) {
            onComplete.onComplete();
            return;
        }

        Uri uri = getTargetUri(intent);
        if (uri == null) {
            onComplete.onComplete();
            return;
        }

        UserSession session = UserSession.getInstance();
        if (!session.isLoggedIn()) {
            // The full URI string is stored so that openPendingDeeplink can replay it later.
            DeeplinkConfig.getInstance().setPendingDeeplink(uri.toString());
            onComplete.onComplete();
            return;
        }

        // When the handler returns true it owns the outcome: onComplete is not called and
        // MainActivity is not started here.
        if (uriHandler == null || !uriHandler.handle(activity, uri)) {
            startMainWithUri(activity, uri, intent);
        }
    }

    public static void openPendingDeeplink() {
        DeeplinkConfig config = DeeplinkConfig.getInstance();
        String uriString = config.getPendingDeeplink();
        if (!TextUtils.isEmpty(uriString)) {
            // Cleared before dispatch, so each parked link is replayed at most once, even if
            // handling it then fails.
            config.setPendingDeeplink("");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriString));
            DeepLinkManager.getInstance().handleIntent(intent);
        }
    }

    public static Bundle getAppLinkData(Intent intent) {
        return intent.getBundleExtra("al_applink_data");
    }

    public static Uri getTargetUri(Intent intent) {
        Bundle bundle = getAppLinkData(intent);
        if (bundle != null) {
            String targetUrl = bundle.getString("target_url");
            if (targetUrl != null) {
                return Uri.parse(targetUrl);
            }
        }

        return intent.getData();
    }

    public static boolean isHttpViewIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        // Looks at the raw intent data, not at the app-link target.
        Uri uri = intent.getData();
        return Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction()) && uri != null && uri.toString().startsWith("http");
    }

    public static void startMainWithUri(SelectLanguageActivity activity, Uri uri, Intent oldIntent) {
        Intent intent = new Intent(activity, MainActivity.class);
        // The top-level target_url extra is added only for http VIEW intents whose URI lacks the
        // API host string. The al_applink_data bundle below is added in every case.
        if (!uri.toString().contains("api.mainsite.example") && isHttpViewIntent(oldIntent)) {
            intent.putExtra("target_url", uri.toString());
        }

        Bundle bundle = new Bundle();
        bundle.putString("target_url", uri.toString());
        intent.putExtra("al_applink_data", bundle);
        intent.setAction(Intent.ACTION_VIEW);

        activity.startActivity(intent);
        activity.finish();
    }
}
