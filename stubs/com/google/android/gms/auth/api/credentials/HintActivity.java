// Stand-in for the phone number hint picker. This machine has no SIM or Google account: the
// number is the setting google.signin.phone (a system property). With it set the picker answers
// OK with it as a Credential; with none it answers cancelled, with no data.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HintActivity extends Activity {
    public static final String SETTING = "google.signin.phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String phone = System.getProperty(SETTING, "");
        if (phone.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("com.google.android.gms.credentials.Credential", new Credential(phone)));
        }
        finish();
    }
}
