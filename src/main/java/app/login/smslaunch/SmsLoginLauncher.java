/*
 * Routes to the manual SMS login screen by handing the given context and extras to
 * SmsLoginActivity.start.
 */
package app.login.smslaunch;

import android.content.Context;
import android.os.Bundle;

import app.user.login.IntentRouter;

import com.brivotec.user.ui.login.activity.SmsLoginActivity;

/**
 * sms manual login launcher
 */
public class SmsLoginLauncher implements IntentRouter {

    @Override
    public void route(Context context, Bundle extras) {
        SmsLoginActivity.start(context, extras);
    }
}
