/*
 * Callback for a login attempt; TokenBinder passes one to MessageChannel.login.
 */
package e.u.d0.listener;

public interface LoginListener {
    void onLoginFailure(String extra, int errorCode, String errorMessage);

    void onLoginSuccess(String id);
}
