/*
 * Holds the app-wide game configuration and looks games up in its moba list by app id.
 */
package app.chatroom.gamedialogs;

import android.text.TextUtils;

import com.brivotec.domain.ChatRoomGame;
import com.brivotec.domain.GameConfig;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatRoomGameManager {

    public static ChatRoomGameManager instance = new ChatRoomGameManager();

    public GameConfig config;

    public ChatRoomGameManager() {
        new ArrayList<>();
        new ArrayList<>();
    }

    public static ChatRoomGameManager getInstance() {
        return instance;
    }

    public GameConfig getConfig() {
        return config;
    }

    /**
     * Returns null when there is no config, the list is empty, or no game's appId equals the given
     * id (case-sensitive).
     */
    public ChatRoomGame findGame(String appId) {
        if (config == null || CollectionUtils.isEmpty(config.getMobaGameList())) {
            return null;
        }
        // no id given: pick any configured game
        if (TextUtils.isEmpty(appId)) {
            Random random = new Random();
            // nextInt(size) yields 0 to size-1; for example, a list of 3 gives index 0, 1 or 2.
            int index = random.nextInt(config.getMobaGameList().size());
            return config.getMobaGameList().get(index);
        }
        List<ChatRoomGame> games = this.config.getMobaGameList();
        for (ChatRoomGame game : games) {
            if (appId.equals(game.appId)) {
                return game;
            }
        }
        return null;
    }

    /**
     * A null config is ignored, so the earlier config is kept.
     */
    public void setConfig(GameConfig config) {
        if (null != config) {
            this.config = config;
        }
    }

}
