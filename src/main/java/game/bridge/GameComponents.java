/*
 * Bundles the four parts that GameManager.init copies into its fields.
 */
package game.bridge;

/**
 * 游戏组件容器
 * 用于初始化 GameManager 的依赖
 */
public interface GameComponents {
    GameInfoProvider getInfoProvider();
    GameEventListener getListener();
    GameService getService();
    GameLauncher getLauncher();
}
