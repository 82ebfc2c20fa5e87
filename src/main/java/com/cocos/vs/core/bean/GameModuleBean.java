package com.cocos.vs.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A home module of games: its id and its games in display order.
 */
public class GameModuleBean {
    public int moduleId;
    public List<GameIdBean> gameList = new ArrayList<>();

    public int getModuleId() {
        return moduleId;
    }

    public List<GameIdBean> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameIdBean> gameList) {
        this.gameList = gameList;
    }
}
