/*
 * Outcome of launchGame; GameManager calls onFailure itself when no launcher is set.
 */
package game.bridge;

/**
 * 启动回调
 */
public interface LaunchCallback {
    void onSuccess();
    void onFailure();
}
