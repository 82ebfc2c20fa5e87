// Stand-in for the Twitter Kit's core: holds the session manager.
package com.twitter.sdk.android.core;

public class TwitterCore {
    public static final TwitterCore instance = new TwitterCore();

    public final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    public static TwitterCore getInstance() {
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
