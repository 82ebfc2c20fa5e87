package com.cocos.vs.core.bean;

import java.util.ArrayList;
import java.util.List;

/** The platform's answer of recommended games, each named by its game id. */
public class RecommendGameListBean extends ReturnCommonBean {
    public List<RecommendGameBean> gameList;

    public List<RecommendGameBean> getGameList() {
        return gameList;
    }

    /**
     * The games after the first (which the banner shows), two a row; an odd last game is left out.
     */
    public static List<List<RecommendGameBean>> getMoreGameBean(List<RecommendGameBean> games) {
        List<List<RecommendGameBean>> rows = new ArrayList<>();
        for (int i = 1; i + 1 < games.size(); i += 2) {
            rows.add(new ArrayList<>(games.subList(i, i + 2)));
        }
        return rows;
    }

    public static class RecommendGameBean {
        public int gameId;

        public int getGameId() {
            return gameId;
        }
    }
}
