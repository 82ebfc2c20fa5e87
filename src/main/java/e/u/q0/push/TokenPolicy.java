package e.u.q0.push;

import app.base.messaging.PushChannel;

/**
 * Decides whether a token received for a channel has to be bound again on the server.
 */
public interface TokenPolicy {

    /**
     * check the push token for the specify channel whether it should be refreshed or not
     *
     * @param channel the specify channel, e.g. GCM
     * @param newToken the new push token
     * @return true if the token should be refreshed, false otherwise
     */
    boolean shouldRefresh(PushChannel channel, String newToken);
}
