// Stand-in for the Twitter Kit's session: the signed-in user's id and screen name.
package com.twitter.sdk.android.core;

public class TwitterSession {
    public final long userId;
    public final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
