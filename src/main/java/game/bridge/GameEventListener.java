/*
 * Game callbacks that GameManager forwards to the listener given in init.
 */
package game.bridge;

import com.brivotec.domain.ChatRoomGame;

/**
 * 游戏事件监听
 */
public interface GameEventListener {
    void onGameMessage(String message);
    void onGameStart(ChatRoomGame game);
    void onGameEnd(String gameId);
}
