// Stand-in for the Facebook login screen. This machine has no Facebook account: the account is the
// setting facebook.signin.account ("id,name[,picture url]", a system property). With it set the
// screen answers OK with that account; with none it answers cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookLoginActivity extends Activity {
    public static final String SETTING = "facebook.signin.account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty(SETTING, "");
        if (account.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(SETTING, account));
        }
        finish();
    }
}
