/*
 * Base for login providers that tracks the launching activity weakly, owns a loading dialog, and
 * routes login results between the provider, a LoginPresenter and the caller. startLogin must run
 * before any result arrives. It builds the RegisterLoginView the presenter reports to, and the
 * listener that turns a provider result into presenter and analytics calls. On success the user
 * goes to the presenter, whose success reaches the caller, hides the dialog, and then either
 * restarts the login flow for an incomplete user or posts an EmptyEvent. Failures are logged to
 * analytics, forwarded to the caller and close the dialog.
 */
package com.brivotec.user.platform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.brivotec.user.domain.User;
import com.brivotec.user.ui.login.LoginView;

import app.util2.DialogUtils;
import app.user.analytics.Analytics;
import app.user.event.EmptyEvent;
import login.core.LoginCenter;
import login.core.LoginListener;
import login.core.UserMapper;
import login.ui.LoginPresenter;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public abstract class BaseLoginPlatform<U> {

    public final String name;
    public final int type;
    public final int code;

    public LoginListener listener;

    public WeakReference<Activity> activityRef;

    public ProgressDialog loadingDialog;

    public LoginPresenter loginHelper;

    public BaseLoginPlatform<U>.RegisterLoginView registerLoginView;

    public UserMapper<U> session;

    /**
     * Example for the code: "sms".hashCode() is 114009, and 114009 % 65536 gives 48473.
     */
    public BaseLoginPlatform(@NonNull String name, int type) {
        this.name = name;
        this.type = type;
        // numeric code derived from the platform name, kept within 16 bits
        this.code = Math.abs(name.hashCode()) % 65536;
    }

    public boolean isAvailable() {
        return true;
    }

    public void dismiss() {
        DialogUtils.dismissDialog(this.loadingDialog);
    }

    public Activity getActivity() {
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    /**
     * Equality needs the same runtime class and equal names, with two null names counting as
     * equal; type and code are ignored, which matches hashCode.
     */
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj != null && this.getClass() == obj.getClass()) {
                BaseLoginPlatform<?> platform = (BaseLoginPlatform) obj;
                if (this.name != null) {
                    if (!this.name.equals(platform.name)) {
                        return false;
                    }
                } else if (platform.name != null) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }
    }

    public int getType() {
        return this.type;
    }

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Switching to a different activity dismisses and drops the old dialog, since it was built on
     * the previous activity. The presenter is created once and reused but re-attached on every
     * call. Each call replaces the caller callback held by RegisterLoginView and the listener.
     */
    public void startLogin(@NonNull final Activity activity, final LoginListener callback) {
        if (this.getActivity() != activity) {
            this.dismiss();
            this.loadingDialog = null;
        }
        this.activityRef = new WeakReference<>(activity);
        this.registerLoginView = new RegisterLoginView(callback);

        if (this.loginHelper == null) {
            this.loginHelper = new LoginPresenter();
        }

        this.loginHelper.attach(activity, this.registerLoginView);
        this.listener = new LoginListener() {
            public void onLoginFailed(int code) {
                BaseLoginPlatform.this.reportLoginFailure(code);
                if (callback != null) {
                    callback.onLoginFailed(code);
                }

                BaseLoginPlatform.this.dismiss();
            }

            // The caller callback is not invoked here; RegisterLoginView forwards success to it
            // when its own onLoginSuccess runs.
            public void onLoginSuccess(User user) {
                BaseLoginPlatform.this.loginHelper.login(user, "");
                BaseLoginPlatform.this.reportLoginSuccess();
            }
        };
    }

    public int hashCode() {
        return this.name != null ? this.name.hashCode() : 0;
    }

    public boolean hasActivity() {
        return this.getActivity() != null;
    }

    public abstract void login();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * If LoginCenter judges the user incomplete, its login flow restarts from the current
     * activity, which is null once the weak reference is cleared. Otherwise an EmptyEvent is
     * posted on the default EventBus.
     */
    public void handleLoginSuccess(User user) {
        if (LoginCenter.getInstance().isUserIncomplete(user)) {
            LoginCenter.getInstance().startLogin(this.getActivity(), null);
        } else {
            EventBus.getDefault().post(new EmptyEvent());
        }
    }

    /**
     * A name equal to "sms" in any letter case is logged as a phone login event; every other name
     * is logged as a third-party event tagged with that name.
     */
    public void reportLoginFailure(int errorCode) {
        if (this.getName().equalsIgnoreCase("sms")) {
            Analytics.logLoginPhoneFail(errorCode);
        } else {
            Analytics.logThirdPartyFailed(this.getName(), errorCode);
        }

    }

    public void reportLoginSuccess() {
        if (this.getName().equalsIgnoreCase("sms")) {
            Analytics.logEvent("login_phone_success2");
        } else {
            Analytics.logPlatformEvent("login_third_party_succeed", this.getName());
        }

    }

    /**
     * The dialog is created lazily and only while the activity is still alive; it is shown only if
     * not already visible.
     */
    public void showLoading2() {
        if (this.loadingDialog == null && this.getActivity() != null) {
            this.loadingDialog = new ProgressDialog(this.getActivity());
        }

        ProgressDialog dialog = this.loadingDialog;
        if (dialog != null && !dialog.isShowing()) {
            DialogUtils.showDialog(this.loadingDialog);
        }

    }

    /**
     * Adapter handed to the presenter. It forwards results to the caller's callback, which may be
     * null, and then hides the loading dialog. Success also runs handleLoginSuccess.
     */
    public class RegisterLoginView implements LoginView {
        public final LoginListener listener;

        public RegisterLoginView(LoginListener listener) {
            this.listener = listener;
        }

        public void onLoginSuccess(User user) {
            if (this.listener != null) {
                this.listener.onLoginSuccess(user);
            }

            this.dimissLoading();
            BaseLoginPlatform.this.handleLoginSuccess(user);
        }

        public void onLoginFailed(int errorCode) {
            if (this.listener != null) {
                this.listener.onLoginFailed(errorCode);
            }

            this.dimissLoading();
        }

        public void showLoading() {
            BaseLoginPlatform.this.showLoading2();
        }

        public void dimissLoading() {
            DialogUtils.dismissDialog(BaseLoginPlatform.this.loadingDialog);
        }
    }
}
