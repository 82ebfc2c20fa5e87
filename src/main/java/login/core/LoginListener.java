/*
 * Receives a login result: either the signed-in user or an integer error code.
 */
package login.core;

import com.brivotec.user.domain.User;

public interface LoginListener {

    void onLoginSuccess(User user);

    void onLoginFailed(int errorCode);
}
