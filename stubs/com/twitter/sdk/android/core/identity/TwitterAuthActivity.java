// Stand-in for the Twitter Kit's authorization screen. This machine has no Twitter account: the
// account is the setting twitter.signin.account ("id,screen name,name,email", a system
// property). With it set the screen answers OK with that account; with none it answers
// cancelled.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TwitterAuthActivity extends Activity {
    public static final String SETTING = "twitter.signin.account";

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
