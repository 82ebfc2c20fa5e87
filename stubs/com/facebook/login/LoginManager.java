// Stand-in for the Facebook SDK's login manager: starts the login screen and hands its result to
// the callback registered with the callback manager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final LoginManager instance = new LoginManager();

    public AccessToken currentToken;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callbacks.put(REQUEST_CODE, (resultCode, data) -> {
            String account = data == null ? null : data.getStringExtra(FacebookLoginActivity.SETTING);
            // Never calls onError: any result other than OK with an account counts as cancel,
            // unlike the SDK, which reports login failures there.
            if (resultCode != Activity.RESULT_OK || account == null) {
                callback.onCancel();
            } else {
                currentToken = new AccessToken(account);
                callback.onSuccess(new LoginResult(currentToken));
            }
            return true;
        });
    }

    public void logOut() {
        currentToken = null;
    }

    /**
     * Ignores the permissions, unlike the SDK, which requests them at login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookLoginActivity.class), REQUEST_CODE);
    }
}
