/*
 * Starts a game by id on an activity, reporting through LaunchCallback.
 */
package game.bridge;

import android.app.Activity;

/**
 * 游戏启动器
 * 负责实际启动游戏的逻辑
 */
public interface GameLauncher {
    void launchGame(Activity activity, LaunchCallback gmCallback, String gameId);
}
