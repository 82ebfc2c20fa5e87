/*
 * Room and game details; GameManager returns "" for each when none is set.
 */
package game.bridge;

/**
 * 游戏信息提供者
 * 提供房间和游戏相关信息
 */
public interface GameInfoProvider {
    String getRoomId();
    String getRoomName();
    String getGameId();
    String getOwnerId();
}
