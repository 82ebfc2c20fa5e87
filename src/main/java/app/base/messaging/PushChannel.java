package app.base.messaging;

import e.u.q0.push.PushConfig;

/**
 * A push service the app takes messages from, with the token it is bound to at the backend. The
 * token and the time of its last successful bind are kept in PushConfig.
 */
public enum PushChannel {
    GCM("gcm");

    public final String name;

    PushChannel(String name) {
        this.name = name;
    }

    /**
     * The channel's name at the backend when its token is bound.
     */
    public String getName() {
        return name;
    }

    /**
     * The channel a dispatched message came through.
     */
    public String getValue() {
        return name;
    }

    public String getToken() {
        return PushConfig.getInstance().getToken();
    }

    /**
     * Keeps a token that the backend has bound, and the time of the bind.
     */
    public void setToken(String token) {
        PushConfig.getInstance().setToken(token);
        PushConfig.getInstance().markTokenUploaded();
    }

    public long getTokenTime() {
        return PushConfig.getInstance().getTokenUploadTime();
    }
}
