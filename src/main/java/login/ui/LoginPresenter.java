/*
 * Logs a user in through the user repository and reports the outcome to the login view. Static
 * helpers turn a request error code into a toast. The shared loginCallback saves any response as
 * the session user, hides loading, and then signals success or failure.
 */
package login.ui;

import com.brivotec.user.domain.User;
import com.brivotec.user.ui.login.LoginView;

import app.callback4.Callback;
import app.error2.RequestError;
import e.u.session.DefaultSession;
import login.core.LoginCenter;
import app.user.repository.UserRepository;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.mvp.base.MvpPresenter;

import org.json.JSONObject;

public class LoginPresenter extends MvpPresenter<LoginView> {
    public UserRepository loginRepository;

    public void login(User user, String accountToken) {
        // The repository is fetched lazily on the first login, so LoginCenter needs its factory by
        // then.
        if (loginRepository == null) {
            loginRepository = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();
        }

        getView().showLoading();
        // Accounts of type android register with a local token and ignore accountToken; every
        // other account type sends the token.
        if ("android".equalsIgnoreCase(user.accountType)) {
            loginRepository.registerWithLocalToken(user, loginCallback);
        } else {
            loginRepository.registerUser(user, accountToken, loginCallback);
        }
    }

    // Shows the message and reports the error as handled only for code 81007
    public static boolean handleLoginError(int message, int code) {
        if (code == 81007 && message != 0) {
            ToastUtils.showShort(AppContextHolder.get(), message);
            return true;
        }

        return false;
    }

    public static boolean handleLoginResult(int message, RequestError result) {
        // A null result maps to -1, which never matches the handled code, so nothing is shown and
        // false is returned.
        int code = result != null ? result.code : -1;
        return handleLoginError(message, code);
    }

    public Callback<JSONObject> loginCallback = new Callback<JSONObject>() {
        @Override
        public void onComplete(RequestError error, JSONObject response) {
            if (!isViewAttached()) {
                return;
            }

            User user = null;
            // A user is saved from any non-null response. Success also needs no error and a user
            // that passes isValid; otherwise the error code, or -1, is reported.
            if (response != null) {
                user = DefaultSession.getInstance().saveUser(response);
            }

            getView().dimissLoading();
            if (error == null && user != null && user.isValid()) {
                getView().onLoginSuccess(user);
            } else {
                getView().onLoginFailed(error != null ? error.code : -1);
            }
        }
    };
}
