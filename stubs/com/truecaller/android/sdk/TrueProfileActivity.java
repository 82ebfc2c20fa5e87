// Stand-in for the TrueCaller profile-sharing screen. The account is the setting
// truecaller.signin.account (a system property): with it set the screen answers OK with that
// account; with none it answers cancelled.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TrueProfileActivity extends Activity {
    public static final String SETTING = "truecaller.signin.account";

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
