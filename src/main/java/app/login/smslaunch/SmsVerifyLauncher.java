/*
 * Implements IntentRouter by delegating to SmsVerifyActivity.start; it is the default verify
 * router in both SmsLoginPlatform and SmsListenerRegistry.
 */
package app.login.smslaunch;

import android.content.Context;
import android.os.Bundle;

import app.user.login.IntentRouter;

import com.brivotec.user.ui.login.activity.SmsVerifyActivity;

/**
 * Opens {@link SmsVerifyActivity} with the given extras.
 */
public class SmsVerifyLauncher implements IntentRouter {

    @Override
    public void route(Context context, Bundle extras) {
        SmsVerifyActivity.start(context, extras);
    }
}
