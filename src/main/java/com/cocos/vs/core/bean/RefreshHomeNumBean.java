package com.cocos.vs.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The game platform's answer to a refresh of the home page's online numbers: one entry per game
 * module, with its players online. Read from JSON by Gson, under these field names.
 */
public class RefreshHomeNumBean extends ReturnCommonBean {

    public List<GameList> gameList = new ArrayList<>();

    public List<GameList> getGameList() {
        return gameList;
    }

    public static class GameList {

        public int moduleGameId;
        public int onlineNum;

        public int getModuleGameId() {
            return moduleGameId;
        }

        public int getOnlineNum() {
            return onlineNum;
        }
    }
}
