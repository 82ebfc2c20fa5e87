/*
 * Runs a Facebook login and turns the signed-in profile into a User for the listener. startLogin
 * must come first: it creates a fresh CallbackManager and registers the shared callback on the
 * LoginManager singleton before handing activity and listener to the base class. login then logs
 * out of any current session and asks for the read permissions. The host activity must forward its
 * results to onActivityResult, which passes them to the CallbackManager. On success the callback
 * fetches the profile fields asynchronously and converts the JSON with FacebookUserParser.
 */
package app.login.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.brivotec.user.domain.User;
import com.brivotec.user.platform.BaseLoginPlatform;
import com.brivotec.user.ui.login.fb.R;

import java.util.Arrays;

import login.core.LoginListener;

import org.json.JSONObject;

public class FacebookLoginPlatform extends BaseLoginPlatform<JSONObject> {
    /**
     * Passed to every login call; the no-argument constructor requests public_profile and email.
     */
    public final String[] permissions;
    /**
     * Null until startLogin runs, so onActivityResult ignores any result that arrives before then.
     */
    public CallbackManager callbackManager;

    public FacebookLoginPlatform() {
        this(new String[]{"public_profile", "email"});
    }

    public FacebookLoginPlatform(String[] permissions) {
        this("fb", R.drawable.ic_login_facebook, permissions);
    }

    public FacebookLoginPlatform(String key, int code, String[] permissions) {
        super(key, code);
        this.permissions = permissions;
        // The base-class converter used inside the callback to turn the Graph JSON into a User.
        this.session = new FacebookUserParser();
    }

    @Override
    public void startLogin(Activity activity, LoginListener listener) {
        // A new manager on each start replaces the previous one, so results forwarded afterwards
        // reach only this registration.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        super.startLogin(activity, listener);
    }

    @Override
    public void login() {
        // Clears the current Facebook session before starting a new login, so the new login does
        // not continue from an earlier one.
        LoginManager.getInstance().logOut();

        // Without a stored activity, nothing is started and the listener is never called.
        if (hasActivity()) {
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList(permissions));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("", "### fb login onActivityResult : " + requestCode + ", " + "resultCode : " + resultCode + ", data : " + data);
        if (callbackManager != null) {
            // The manager dispatches the result to callback's onSuccess, onCancel or onError.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads listener and session from the enclosing platform when each event arrives, so it
     * reports to whichever listener startLogin stored last.
     */
    public FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.e("", "### fb login onSuccess : " + loginResult);

            // The profile is fetched with a separate asynchronous Graph call that uses the granted
            // token; onCompleted runs later, after onSuccess has returned.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // With no listener the result is dropped. A null object is reported as a
                    // failure.
                    if (listener != null) {
                        if (object == null) {
                            listener.onLoginFailed(-1);
                            return;
                        }
                        User user = session.convert(object);
                        Log.e("", "### fb login : " + user);
                        listener.onLoginSuccess(user);
                    }
                }
            });
            Bundle parameters = new Bundle();
            // Restricts the response to the fields from FacebookFields, including the picture
            // object that FacebookUserParser reads.
            parameters.putString("fields", FacebookFields.fieldList());
            request.setParameters(parameters);
            request.executeAsync();

        }

        @Override
        public void onCancel() {
            Log.e("", "### fb login cancel");
        }

        @Override
        public void onError(FacebookException exception) {
            Log.e("", "### fb login error : " + exception);
            // Errors are reported with code -1, the same code used when the profile request
            // returns no object.
            if (listener != null) {
                listener.onLoginFailed(-1);
            }
        }
    };
}
