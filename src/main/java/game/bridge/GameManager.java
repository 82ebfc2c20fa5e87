/*
 * Process-wide facade that implements all four game interfaces by forwarding each call to the
 * matching part given to init. Before init, or for a part left null, every method answers with a
 * fixed fallback instead of failing: "" for info, false for state, null for the user, "hi" as
 * greeting, Boolean.FALSE to access callbacks and onFailure to launch callbacks, while events and
 * invites are dropped. getInstance can be used at any time, but real behaviour needs init first.
 */
package game.bridge;

import android.app.Activity;
import android.content.Context;

import app.callback4.Callback;
import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;

/**
 * 游戏管理器
 * 统一管理游戏相关的抽象接口和宿主依赖
 */
public class GameManager implements GameService, GameLauncher, GameInfoProvider, GameEventListener {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile GameManager instance;

    public GameLauncher launcher;
    public GameService service;
    public GameInfoProvider infoProvider;
    public GameEventListener listener;

    /**
     * The lock is taken only while instance is still null, and the second check stops two threads
     * from each creating one.
     */
    public static GameManager getInstance() {
        if (instance == null) {
            synchronized (GameManager.class) {
                if (instance == null) {
                    instance = new GameManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化游戏组件
     */
    public void init(GameComponents components) {
        // A null argument leaves all four fields as they were; otherwise all four are replaced,
        // even by null values.
        if (components != null) {
            this.launcher = components.getLauncher();
            this.service = components.getService();
            this.infoProvider = components.getInfoProvider();
            this.listener = components.getListener();
        }
    }

    // ==================== GameInfoProvider Implementation ====================

    @Override
    public String getRoomId() {
        return infoProvider != null ? infoProvider.getRoomId() : "";
    }

    @Override
    public String getRoomName() {
        return infoProvider != null ? infoProvider.getRoomName() : "";
    }

    @Override
    public String getGameId() {
        return infoProvider != null ? infoProvider.getGameId() : "";
    }

    @Override
    public String getOwnerId() {
        return infoProvider != null ? infoProvider.getOwnerId() : "";
    }

    // ==================== GameEventListener Implementation ====================

    @Override
    public void onGameMessage(String message) {
        if (listener != null) {
            listener.onGameMessage(message);
        }
    }

    @Override
    public void onGameStart(ChatRoomGame game) {
        if (listener != null) {
            listener.onGameStart(game);
        }
    }

    @Override
    public void onGameEnd(String gameId) {
        if (listener != null) {
            listener.onGameEnd(gameId);
        }
    }

    // ==================== GameService Implementation ====================

    @Override
    public boolean isLoggedIn() {
        // false when no service is set, like isReady and isOnline.
        return service != null && service.isLoggedIn();
    }

    @Override
    public String getGreeting() {
        return service != null ? service.getGreeting() : "hi";
    }

    @Override
    public User getCurrentUser() {
        return service != null ? service.getCurrentUser() : null;
    }

    @Override
    public boolean isReady() {
        return service != null && service.isReady();
    }

    @Override
    public boolean isOnline() {
        return service != null && service.isOnline();
    }

    /**
     * Without a service the callback gets a null error and FALSE; a null callback is skipped.
     */
    @Override
    public void checkAccess(String userId, String roomId, Callback<Boolean> callback) {
        if (service != null) {
            service.checkAccess(userId, roomId, callback);
        } else if (callback != null) {
            callback.onComplete(null, Boolean.FALSE);
        }
    }

    @Override
    public void verifyAccess(String gameId, String roomId, String userId, Callback<Boolean> callback) {
        if (service != null) {
            service.verifyAccess(gameId, roomId, userId, callback);
        } else if (callback != null) {
            callback.onComplete(null, Boolean.FALSE);
        }
    }

    @Override
    public void sendInvite(Context context, ChatUser user, String roomId) {
        // Without a service the invite is dropped with no feedback.
        if (service != null) {
            service.sendInvite(context, user, roomId);
        }
    }

    // ==================== GameLauncher Implementation ====================

    @Override
    public void launchGame(Activity activity, LaunchCallback gmCallback, String gameId) {
        // Without a launcher, a non-null callback still hears back through onFailure.
        if (launcher != null) {
            launcher.launchGame(activity, gmCallback, gameId);
        } else if (gmCallback != null) {
            gmCallback.onFailure();
        }
    }
}
