/*
 * Starts the login screen for a result and turns that result into a VerifyCallback call.
 * startVerify only acts when the context resolves to a BaseAppCompatActivity. It installs a result
 * listener on that activity, which forwards to onActivityResult.
 */
package app.verify.login;

import android.app.Activity;
import android.content.Context;

import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.syvano.verify.signin.LoginActivity;

import app.analytics2.LoginEventTracker;
import app.model.EmptyPlaceholder;
import e.u.ui.ActivityUtils;

import de.greenrobot.event.EventBus;

public final class LoginVerifier {


    public static void onActivityResult(VerifyCallback callback, int resultCode, int requestCode) {
        // Only a first code equal to 291, the value passed to LoginActivity.start, is handled.
        // Then RESULT_OK in the second code counts as verified and also posts an event.
        if (resultCode != 291) {
            return;
        }
        if (callback == null) {
            return;
        }
        if (requestCode == Activity.RESULT_OK) {
            callback.onVerified();
            EventBus.getDefault().post(new EmptyPlaceholder());
        } else {
            callback.onFailed();
        }
    }

    public static void startVerify(Context context, VerifyCallback callback, String source) {
        if (context == null) {
            return;
        }
        Activity activity = ActivityUtils.findActivity(context);
        if (!(activity instanceof BaseAppCompatActivity)) {
            return;
        }
        BaseAppCompatActivity appCompatActivity = (BaseAppCompatActivity) activity;
        appCompatActivity.setResultListener((resultCode, requestCode, data) -> onActivityResult(callback, resultCode, requestCode));
        LoginActivity.start(appCompatActivity, 291);
        LoginEventTracker.loginPage(source);
    }

}
