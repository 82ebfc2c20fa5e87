package com.cocos.vs.core.bean;

import java.util.List;

/**
 * A game's gift packs, as the platform's gift list answer gives them, each with the user's state.
 */
public class GameGiftListBean extends ReturnCommonBean {
    public List<GameGiftBean> gameGiftList;

    public List<GameGiftBean> getGameGiftList() {
        return gameGiftList;
    }

    public static class GameGiftBean {
        public int giftId;
        public String giftName;
        public String giftContent;
        /** "common", or "unique" for a pack of a limited amount. */
        public String category;
        public int remainAmount;
        /** 1 once the user took the pack. */
        public int status;

        public int getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftContent() {
            return giftContent;
        }

        public String getCategory() {
            return category;
        }

        public int getRemainAmount() {
            return remainAmount;
        }

        public void setRemainAmount(int remainAmount) {
            this.remainAmount = remainAmount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
