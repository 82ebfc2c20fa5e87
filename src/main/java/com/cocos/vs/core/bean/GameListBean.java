/*
 * Holds the games of the game list answer. Each GameInfo carries a game's id, name, description,
 * image and link addresses, version, mode, type and ad type as plain fields with getters.
 */
package com.cocos.vs.core.bean;

import java.util.List;

/**
 * The games of the platform, as its game list answer gives them.
 */
public class GameListBean extends ReturnCommonBean {
    public List<GameInfo> gameList;

    public List<GameInfo> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameInfo> gameList) {
        this.gameList = gameList;
    }

    public static class GameInfo {
        public int gameId;
        public String gameName;
        public String gameDesc;
        public String gameImageUrl;
        public String gameLinkUrl;
        public String gameVer;
        public int gameMode;
        public int gameType;
        public String adType;
        /** The icon that the more-game page's banner shows. */
        public String iconItem1;

        public int getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGameDesc() {
            return gameDesc;
        }

        public String getGameImageUrl() {
            return gameImageUrl;
        }

        public String getGameLinkUrl() {
            return gameLinkUrl;
        }

        public String getGameVer() {
            return gameVer;
        }

        public int getGameMode() {
            return gameMode;
        }

        public int getGameType() {
            return gameType;
        }

        public String getAdType() {
            return adType;
        }

        public String getIconItem1() {
            return iconItem1;
        }

        @Override
        public String toString() {
            // Names only the id, name and version, giving for example GameInfo{gameId=7,
            // gameName=Snake, gameVer=1.2}.
            return "GameInfo{gameId=" + gameId + ", gameName=" + gameName + ", gameVer=" + gameVer + "}";
        }
    }
}
