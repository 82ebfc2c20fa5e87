// Stand-in for Google Sign-In's entry point: makes clients and reads the sign-in screen's result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The status code of a sign-in that the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String account = data == null ? null : data.getStringExtra(SignInActivity.SETTING);
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        String[] fields = account.split(",", 4);
        String name = fields.length > 1 ? fields[1] : null;
        String email = fields.length > 2 ? fields[2] : null;
        Uri photo = fields.length > 3 ? Uri.parse(fields[3]) : null;
        return Task.forResult(new GoogleSignInAccount(fields[0], name, email, photo));
    }
}
