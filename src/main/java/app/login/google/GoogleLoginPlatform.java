/*
 * Signs in through Google Sign-In and converts the account into a User. startLogin builds a client
 * that also requests the email, and it must run before login, which launches the sign-in intent
 * using the platform's code as the request code. The host activity forwards its results to
 * onActivityResult. That method reads the account from the returned intent and gives the listener
 * either the converted User or the ApiException status code.
 */
package app.login.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.brivotec.user.domain.User;
import com.brivotec.user.platform.BaseLoginPlatform;
import com.brivotec.user.ui.login.google.R;

import login.core.LoginListener;

public class GoogleLoginPlatform extends BaseLoginPlatform {

    /**
     * Null until startLogin runs; login dereferences it, so startLogin must come first.
     */
    public GoogleSignInClient signInClient;

    public GoogleLoginPlatform() {
        this("google", R.drawable.ic_login_google);
    }

    public GoogleLoginPlatform(String key, int iconResId) {
        super(key, iconResId);
        this.session = new GoogleUserParser();
    }

    @Override
    public void startLogin(Activity activity, LoginListener listener) {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        signInClient = GoogleSignIn.getClient(activity, builder.build());
        super.startLogin(activity, listener);
    }

    @Override
    public void login() {
        if (hasActivity()) {
            Intent intent = signInClient.getSignInIntent();
            // getCode doubles as the request code, which onActivityResult checks to pick out this
            // platform's result.
            getActivity().startActivityForResult(intent, getCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored, so the activity can forward all of its
        // results here.
        if (requestCode == this.getCode()) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in did not succeed; its status code
                // becomes the failure code given to the listener.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (listener != null) {
                    User user = session.convert(account);
                    listener.onLoginSuccess(user);
                }
            } catch (ApiException e) {
                if (listener != null) {
                    listener.onLoginFailed(e.getStatusCode());
                }
            }
        }
    }
}
