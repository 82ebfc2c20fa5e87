/*
 * Starts push registration: when Google Play services reports SUCCESS, a TokenUploader thread
 * fetches the Firebase instance ID token and hands it to PushTokenManager.GCM_MANAGER. Anything
 * thrown while checking or starting is caught and logged, not propagated.
 */
package e.u.q0.push;

import android.content.Context;

import app.base.messaging.PushChannel;
import app.util2.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class PushRegistrar {

    public static boolean isGcmAvailable(Context context) {
        final int gmsAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return (gmsAvailable == ConnectionResult.SUCCESS);
    }

    public static void registerGcm(Context context) {
        try {
            if (isGcmAvailable(context)) {
                uploadGcmToken("start_up");
            }
        } catch (Throwable t) {
            Logger.errorTagged("REG-PS", "### registerGcm exception : " + t.getMessage());
        }
    }

    public static void startPushService(Context context, String from) {
        Logger.errorTagged("REG-PS", from + ": 调用startPushService");
        registerGcm(context);
    }

    /**
     * Passes each fetched token on; the manager decides whether it is actually sent.
     */
    public static class TokenUploader extends TokenFetchThread {
        @Override
        public void onTokenReceived(String token) {
            PushTokenManager.GCM_MANAGER.uploadToken(PushChannel.GCM, token);
        }
    }

    public static void uploadGcmToken(String from) {
        Logger.errorTagged("REG-PS", from + ":调用uploadGcmToken");
        // Each call starts a new thread, so repeated calls can fetch in parallel; the manager's
        // binding flag drops uploads while a bind is outstanding.
        new TokenUploader().start();
    }
}
