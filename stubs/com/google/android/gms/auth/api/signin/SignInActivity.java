// Stand-in for Google Sign-In's sign-in screen. This machine has no Google account service: the
// account is the setting google.signin.account ("id,name,email[,photo url]", a system property).
// With it set the screen answers OK with that account; with none it answers cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {
    public static final String SETTING = "google.signin.account";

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
