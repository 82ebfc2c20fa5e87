/*
 * Host services a game needs: login, readiness and online state, the current user, a greeting,
 * access checks answered through Callback, and invites. GameManager falls back to false, null,
 * "hi" or FALSE when none is set.
 */
package game.bridge;

import android.content.Context;

import app.callback4.Callback;
import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;

/**
 * 游戏业务服务
 */
public interface GameService {
    boolean isLoggedIn();
    String getGreeting();
    User getCurrentUser();
    boolean isReady();
    boolean isOnline();
    void checkAccess(String userId, String roomId, Callback<Boolean> callback);
    void verifyAccess(String gameId, String roomId, String userId, Callback<Boolean> callback);
    void sendInvite(Context context, ChatUser user, String roomId);
}
