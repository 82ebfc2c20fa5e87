package app.login.route;

import app.user.login.BaseRouter;

import com.syvano.login.sms.TGSmsVerifyActivity;

/**
 * Opens the app's code screen with the phone that the code was sent to.
 */
public class SmsVerifyRoute extends BaseRouter {

    public SmsVerifyRoute() {
        super(TGSmsVerifyActivity.class);
    }

    public static SmsVerifyRoute create() {
        return new SmsVerifyRoute();
    }
}
