/*
 * Server operations: bind a push token under a channel type, or unbind all tokens.
 */
package e.u.q0.push.token;

import app.callback4.Callback;

public interface TokenRepository {

    void bindToken(String type, String token, Callback<Boolean> callback);

    void unbindAll(Callback<Boolean> callback);
}
