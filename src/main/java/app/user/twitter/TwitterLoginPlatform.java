/*
 * Twitter sign-in for the shared login flow. startLogin sets up the Twitter SDK and the auth
 * client, and login runs the authorization. On success, requestUserInfo fetches the account
 * through the active session, the inherited session converter turns it into the app's User, and
 * the listener receives it through onLoginSuccess. The authorization and the account request both
 * report failure as onLoginFailed(-1), and only when a listener is set. Activity results must be
 * forwarded to onActivityResult so the auth client can complete authorization.
 */
package app.user.twitter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brivotec.user.login.twitter.R;
import com.brivotec.user.platform.BaseLoginPlatform;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import login.core.LoginListener;

public class TwitterLoginPlatform extends BaseLoginPlatform {

    /**
     * Created lazily in startLogin and then reused; login and onActivityResult assume it is
     * already set.
     */
    public TwitterAuthClient client;

    public TwitterLoginPlatform() {
        this("twitter", R.drawable.icon_login_tw);
    }

    public TwitterLoginPlatform(String name, int icon) {
        super(name, icon);
        // session is the inherited converter that requestUserInfo uses to turn the Twitter user
        // into the app's User.
        session = new TwitterUserConverter();
    }

    @Override
    public boolean isAvailable() {
        // Available only when the Twitter app's package is installed.
        return DisplayUtils.isAppInstalled(AppContextHolder.getContext(), "com.twitter.android");
    }

    @Override
    public void startLogin(@NonNull Activity activity, LoginListener listener) {
        TwitterConfig.Builder config = new TwitterConfig.Builder(activity);
        config.debug(true);
        // The SDK is initialized, with debug logging on, on every startLogin call, while the
        // client is created only once.
        Twitter.initialize(config.build());
        if (client == null) {
            client = new TwitterAuthClient();
        }
        // The base class call comes last, after the client exists.
        super.startLogin(activity, listener);
    }

    /**
     * include two requests for user info
     * 1. auth request
     * 2. login info request
     */
    @Override
    public void login() {
        Activity activity = getActivity();
        // Without an activity the method returns without notifying the listener.
        if (activity == null) {
            return;
        }
        client.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                // Only the id and name are taken from the auth result; requestUserInfo reads the
                // active session on its own.
                requestUserInfo(twitterSessionResult.data.getUserId(), twitterSessionResult.data.getUserName());
            }

            @Override
            public void failure(TwitterException e) {
                if (listener != null) {
                    Log.e("", "### tw auth error : " + e);
                    listener.onLoginFailed(-1);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Throws if client was never created, so startLogin must run first.
        client.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 1. request login info
     * 2. convert login info from api response
     * 3. notify the login listener of the user info or of the failure
     *
     * @param id       twitter user id
     * @param userName twitter user name
     */
    public void requestUserInfo(long id, String userName) {
        showLoading2();
        // Relies on the authorization having set the SDK's active session.
        TwitterSession twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        AccountService service = new TwitterApiClient(twitterSession).getAccountService();
        // Per the SDK's verifyCredentials(includeEntities, skipStatus, includeEmail), these flags
        // skip entities, keep statuses and ask for the email.
        service.verifyCredentials(false, false, true).enqueue(new Callback<User>() {

            @Override
            public void success(Result<User> userResult) {
                if (listener != null) {
                    listener.onLoginSuccess(session.convert(userResult.data));
                }
            }

            @Override
            public void failure(TwitterException e) {
                if (listener != null) {
                    Log.e("", "### tw info error : " + e);
                    listener.onLoginFailed(-1);
                }
            }
        });
    }


}
