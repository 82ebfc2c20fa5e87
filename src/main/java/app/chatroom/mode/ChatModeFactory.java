/*
 * Picks and builds the chat mode for a room: type 2 yields a GameChatMode loaded with the room's
 * game, and any other type a MicChatMode. The mode checks compare against the type stored in
 * FloatWindowManager, not against a mode built here.
 */
package app.chatroom.mode;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoomGame;

import app.chatroom.main.presenter.FloatWindowManager;

/**
 * Single shared instance, created when the class loads.
 */
public final class ChatModeFactory {
    public static ChatModeFactory instance;

    static {
        instance = new ChatModeFactory();
    }

    public static ChatModeFactory getInstance() {
        return instance;
    }

    /**
     * A room whose game is active gets game mode; every other room gets mic mode.
     */
    public ChatMode createMode(ChatRoomView view) {
        boolean isGameMode = view.getChatRoomObj().isGameActive();
        int mode = isGameMode ? 2 : 1;
        return createModeOfType(mode, view);
    }

    public boolean isMicMode() {
        return 1 == FloatWindowManager.getInstance().getModeType();
    }

    public boolean isGameMode() {
        return 2 == FloatWindowManager.getInstance().getModeType();
    }

    /**
     * "game" maps to 2 and any other string, null included, maps to 1.
     */
    public boolean isModeOf(String mode) {
        int type = "game".equals(mode) ? 2 : 1;
        return type == FloatWindowManager.getInstance().getModeType();
    }

    public final ChatMode createModeOfType(int modeType, ChatRoomView view) {
        if (modeType == 2) {
            GameChatMode gameMode = new GameChatMode(view);
            ChatRoomGame game = view.getChatRoomObj().gameInfo;
            gameMode.setGame(game);
            return gameMode;
        } else {
            return new MicChatMode(view);
        }
    }

    public ChatMode createOppositeMode(ChatRoomView chatRoomView) {
        // Only a stored type of 2 flips to mic mode; any other stored value yields game mode.
        int type = FloatWindowManager.getInstance().getModeType() == 2 ? 1 : 2;
        return this.createModeOfType(type, chatRoomView);
    }
}
