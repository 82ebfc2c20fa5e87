/*
 * Routes to CompleteUserActivity with a fixed "login" source, ignoring the passed bundle, and
 * records the user-info screen show for analytics.
 */
package e.i0.u0.loginroute;

import android.content.Context;
import android.os.Bundle;

import com.syvano.verify.signin.CompleteUserActivity;

import app.user.login.BaseRouter;
import app.user.analytics.Analytics;

public class CompleteUserRoute extends BaseRouter {

    public CompleteUserRoute() {
        super(CompleteUserActivity.class);
    }

    @Override
    public void route(Context ctx, Bundle extra) {
        CompleteUserActivity.start(ctx,true,"login");
        Analytics.logUserInfoShow("login");
    }
}
