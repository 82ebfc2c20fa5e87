/*
 * Signs a user in through the Truecaller SDK under the platform id t_c. startLogin configures the
 * SDK with this class's callback, then hands off to the base platform. login requests the profile
 * for the held activity, and onActivityResult passes the activity result back to the SDK, which
 * then invokes the callback. A shared profile is converted by TrueProfileUserMapper and reported
 * to the listener as success; an SDK error reports its error type. Both outcomes are also recorded
 * by LoginEventTracker. An unusable SDK, a missing activity or an exception while handling the
 * result reports failure code -1.
 */
package app.login.truecaller;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brivotec.user.platform.BaseLoginPlatform;
import com.share.max.R;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TrueSDK;
import com.truecaller.android.sdk.TrueSdkScope;

import app.analytics2.LoginEventTracker;
import login.core.LoginListener;

public class TrueCallerLoginPlatform extends BaseLoginPlatform<TrueProfile> {



    public TrueCallerLoginPlatform() {
        super("t_c", R.drawable.ic_login_truecaller);
        // The inherited session mapper is what onSuccessProfileShared uses to turn a TrueProfile
        // into a User.
        session = new TrueProfileUserMapper();
    }

    public ITrueCallback trueCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(@NonNull TrueProfile trueProfile) {

            // The tracking call below runs whether or not a listener is attached.
            if (listener != null) {
                listener.onLoginSuccess(session.convert(trueProfile));
            }

            LoginEventTracker.loginWithTrueCallerSuccess();

        }

        @Override
        public void onFailureProfileShared(@NonNull TrueError trueError) {

            if (listener != null) {
                listener.onLoginFailed(trueError.getErrorType());
            }
            LoginEventTracker.loginWithTrueCallerFailure(trueError.getErrorType());
        }

        @Override
        public void onOtpRequired() {
            // The OTP case is only logged; the listener gets neither success nor failure from this
            // path.
            Log.e("TrueCallerLogin", "onOtpRequired: ");
        }
    };


    @Override
    public void startLogin(@NonNull Activity activity, LoginListener callback) {
        // The SDK is initialised on every startLogin with this activity and callback, before the
        // base class continues the login flow.
        TrueSDK.init(new TrueSdkScope.Builder(activity, trueCallback)
                .consentMode(4)
                .consentTitleOption(0)
                .footerType(1)
                .build());
        super.startLogin(activity, callback);
    }

    @Override
    public void login() {
        // Requires both a usable SDK and an attached activity; otherwise the login fails at once
        // with code -1 instead of waiting for a callback.
        if (TrueSDK.getInstance().isUsable() && hasActivity()) {
            TrueSDK.getInstance().getUserProfile(getActivity());
        } else {
            if (listener != null) {
                listener.onLoginFailed(-1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasActivity()) {
            // Any Throwable from the SDK, including errors, is turned into a -1 failure for the
            // listener; without an activity the result is ignored.
            try {
                TrueSDK.getInstance().onActivityResultObtained(getActivity(), resultCode, data);
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onLoginFailed(-1);
                }
            }
        }
    }
}
