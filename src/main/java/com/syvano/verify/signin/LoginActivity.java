/*
 * A login screen subclassing BaseLoginActivity, with a static request-code start method.
 */
package com.syvano.verify.signin;

import android.app.Activity;

public class LoginActivity extends BaseLoginActivity {


    public static void start(Activity activity, int requestCode) {
    }
}
