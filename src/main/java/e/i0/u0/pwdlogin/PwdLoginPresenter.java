/*
 * Performs password login through BindAccountApi and reports the result to the attached view.
 */
package e.i0.u0.pwdlogin;

import com.simple.mvp.SafePresenter;
import com.syvano.login.pwd.PwdLoginMvpView;

import app.net.service.BindAccountApi;

public class PwdLoginPresenter extends SafePresenter<PwdLoginMvpView> {
    public BindAccountApi api = new BindAccountApi();

    public void login(String account, String password) {
        api.pwdLogin2(account, password, (error, user) -> {
            if (error == null && user != null) {
                getMvpView().onLoginSuccess(user);
            } else {
                // Failure also covers a null user with no error, which is reported with code 0.
                getMvpView().onLoginFailed(error != null ? error.code : 0);
            }
        });
    }
}
