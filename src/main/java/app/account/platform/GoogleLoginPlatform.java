/*
 * Adapts the Google login flow to LoginPlatform, pairing it with a LoginSource that marks binding
 * state. startLogin prepares the flow, installs a listener, then calls login().
 */
package app.account.platform;

import android.app.Activity;

import com.brivotec.user.domain.User;

import login.core.LoginListener;
import app.account.AccountMessages;
import app.account.AccountPresenter;

public class GoogleLoginPlatform extends app.login.google.GoogleLoginPlatform implements LoginPlatform {
    public final LoginSource source;
    public final AccountPresenter presenter;

    public GoogleLoginPlatform(LoginSource source, AccountPresenter presenter) {
        this.source = source;
        this.presenter = presenter;

    }

    @Override
    public LoginSource getSource() {
        return this.source;
    }

    @Override
    public void startLogin(Activity activity) {
        super.startLogin(activity, null);
        // Set before login() runs. Both callbacks call dismiss() first; failure then shows the
        // auth-failed toast, and success forwards user fields to the presenter's Google login if a
        // presenter was given.
        this.listener = new LoginListener() {
            @Override
            public void onLoginFailed(int errorCode) {
                dismiss();
                AccountMessages.showAuthFailedToast();
            }

            @Override
            public void onLoginSuccess(User user) {
                dismiss();
                if (presenter != null) {
                    presenter.loginWithGoogle(user.language, user.timezone);
                }
            }
        };
        this.login();
    }

}
