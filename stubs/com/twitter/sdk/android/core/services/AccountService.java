// Stand-in for the Twitter Kit's account service. The account server is the setting
// twitter.signin.account of this machine: it answers for the session whose user it names.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthActivity;
import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.mock.Calls;

public class AccountService {
    public final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        String[] fields = System.getProperty(TwitterAuthActivity.SETTING, "").split(",", -1);
        if (session == null || !fields[0].equals(String.valueOf(session.userId))) {
            return Calls.failure(new IOException("Invalid or expired token"));
        }
        String name = fields.length > 2 ? fields[2] : session.userName;
        String email = fields.length > 3 && Boolean.TRUE.equals(includeEmail) ? fields[3] : null;
        return Calls.response(new User(null, fields[0], email, name));
    }
}
