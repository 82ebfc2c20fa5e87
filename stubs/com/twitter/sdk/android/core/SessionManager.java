// Stand-in for the Twitter Kit's session store: the active session, in memory.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    public T activeSession;

    public synchronized T getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(T session) {
        activeSession = session;
    }
}
