/*
 * Presenter for account binding. It keeps a name-to-platform registry, and toggleBinding either
 * opens a management screen for a platform that already has a source name or starts that
 * platform's login. The platform whose login was started is kept in pendingPlatform so the
 * Activity result can be routed back to it. API results go to the view's onComplete.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.simple.mvp.SafePresenter;
import com.syvano.account.AccountMvpView;
import com.syvano.account.PhoneSettingActivity;
import com.syvano.account.unbind.UnbindAccountActivity;

import e.u.ui.ActivityUtils;
import app.account.platform.LoginPlatform;
import app.net.service.BindAccountApi;

import java.util.HashMap;
import java.util.Map;

public class AccountPresenter extends SafePresenter<AccountMvpView> {
    public BindAccountApi loginHelper;
    public final Map<String, LoginPlatform> platforms;
    public LoginPlatform pendingPlatform;

    public AccountPresenter() {
        this.loginHelper = new BindAccountApi();
        this.platforms = new HashMap<>();
    }

    public void registerPlatform(String name, LoginPlatform l) {
        // Blank names and null platforms are ignored; registering a name again replaces the
        // earlier platform, since HashMap.put overwrites.
        if (TextUtils.isEmpty(name) || l == null) {
            return;
        }

        this.platforms.put(name, l);
    }

    public void loginWithPassword(String email, String password) {
        this.loginHelper.unbindAccount2(email, password, (error, user) -> getView().onComplete(error, user));
    }

    public void loginWithEmail(String email, String verifyCode) {
        doLogin(email, verifyCode, "", "", "");
    }

    public final void doLogin(String platform, String id, String verifyCode, String accessToken, String secret) {
        this.loginHelper.bindAccount2(platform, id, verifyCode, accessToken, secret, (error, user) -> getView().onComplete(error, user));
    }

    public void loginWithGoogle(String accessToken, String id) {
        doLogin("google", accessToken, "", id, "");
    }

    public void loginWithSms(String phone, String verifyCode) {
        doLogin("sms", phone, verifyCode, "", "");
    }

    public void loginWithTwitter(String accessToken, String secret) {
        doLogin("twitter", accessToken, "", "", secret);
    }

    /**
     * Delivers a result at most once: the pending platform is cleared afterwards, so a later
     * result with no new login started is dropped.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.pendingPlatform != null) {
            this.pendingPlatform.onActivityResult(requestCode, resultCode, data);
        }
        this.pendingPlatform = null;
    }

    public void toggleBinding(String platformName) {
        LoginPlatform l = this.platforms.get(platformName);
        Activity activity = ActivityUtils.getActivity(getContext());
        // Does nothing if the name is not registered, the view is detached, or the context yields
        // no Activity.
        if (l == null || !this.isViewAttached() || activity == null) {
            return;
        }

        // Bound means a non-null source with a non-empty source name; otherwise the login starts
        // below.
        boolean bindedFlag = l.getSource() != null && !TextUtils.isEmpty(l.getSource().getSourceName());
        if (bindedFlag) {
            if ("sms".equals(l.getName())) {
                PhoneSettingActivity.start(activity);
            } else {
                UnbindAccountActivity.start(activity, l.getName());
            }
            return;
        }

        // Set before startLogin so that a result arriving through handleActivityResult reaches
        // this platform.
        this.pendingPlatform = l;
        l.startLogin(activity);
    }
}
