/*
 * Wraps, rather than extends, the SMS login platform, and delegates start, name and Activity
 * results to the wrapped instance.
 */
package app.account.platform;

import android.app.Activity;
import android.content.Intent;

import com.syvano.account.bind.BindSmsActivity;


public class SmsLoginPlatform implements LoginPlatform {
    public final LoginSource source;
    public app.login.sms.SmsLoginPlatform platform;

    public SmsLoginPlatform(LoginSource source) {
        this.source = source;
        this.platform = new app.login.sms.SmsLoginPlatform();
    }

    @Override
    public LoginSource getSource() {
        return this.source;
    }

    @Override
    public void startLogin(Activity activity) {
        // Set before startLogin and login() so the wrapped flow already has BindSmsActivity::start
        // as its verify launcher.
        this.platform.setVerifyLauncher(BindSmsActivity::start);
        this.platform.startLogin(activity, null);
        this.platform.login();
    }

    @Override
    public String getName() {
        // The field is public and non-final, so it may be null, and then the name is empty.
        return platform != null ? this.platform.getName() : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.platform != null) {
            this.platform.onActivityResult(requestCode, resultCode, data);
        }
    }

}
