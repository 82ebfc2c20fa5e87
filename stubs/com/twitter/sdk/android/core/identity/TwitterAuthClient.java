// Stand-in for the Twitter Kit's authorization client: starts the authorization screen and turns
// its result into the active session.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final int REQUEST_CODE = 140;

    public Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(activity, TwitterAuthActivity.class), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        String account = data == null ? null : data.getStringExtra(TwitterAuthActivity.SETTING);
        if (resultCode != Activity.RESULT_OK || account == null) {
            pending.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        String[] fields = account.split(",", -1);
        TwitterSession session;
        try {
            // The session holds only the id and screen name, while the Kit's session also carries
            // the OAuth token and secret.
            session = new TwitterSession(Long.parseLong(fields[0]), fields.length > 1 ? fields[1] : "");
        } catch (NumberFormatException e) {
            pending.failure(new TwitterException("Bad user id: " + fields[0]));
            return;
        }
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        pending.success(new Result<>(session, null));
    }
}
