/*
 * Opens TGSmsLoginActivity, handing on the caller's context and bundle unchanged.
 */
package e.i0.u0.loginroute;

import android.content.Context;
import android.os.Bundle;

import com.syvano.login.sms.TGSmsLoginActivity;

import app.user.login.IntentRouter;

public class SmsLoginRoute implements IntentRouter {

    @Override
    public void route(Context activity, Bundle bundle) {
        TGSmsLoginActivity.start(activity, bundle);
    }
}
