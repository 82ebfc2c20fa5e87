package com.cocos.vs.core.bean;

import java.util.List;

/** The platform's answer of recommended games, each named by its game id. */
public class RecommendGameListBean extends ReturnCommonBean {
    public List<RecommendGameBean> gameList;

    public List<RecommendGameBean> getGameList() {
        return gameList;
    }

    public static class RecommendGameBean {
        public int gameId;

        public int getGameId() {
            return gameId;
        }
    }
}
