package com.cocos.vs.core.bean.cache;

import android.util.SparseArray;

import com.cocos.vs.core.bean.GameListBean;

import java.util.List;

import app.util.GameDataStore;

/**
 * The platform's games by id, rebuilt from the stored game list by initCache.
 */
public class GameInfoCache {

    public static final GameInfoCache INSTANCE = new GameInfoCache();

    public final SparseArray<GameListBean.GameInfo> games = new SparseArray<>();

    public static GameInfoCache getInstance() {
        return INSTANCE;
    }

    public void initCache() {
        games.clear();
        List<GameListBean.GameInfo> list = GameDataStore.getGameList().getGameList();
        if (list != null) {
            for (GameListBean.GameInfo info : list) {
                games.put(info.getGameId(), info);
            }
        }
    }

    /**
     * Null for a game the list doesn't hold.
     */
    public GameListBean.GameInfo getGameInfo(int gameId) {
        if (games.size() == 0) {
            initCache();
        }
        return games.get(gameId);
    }
}
