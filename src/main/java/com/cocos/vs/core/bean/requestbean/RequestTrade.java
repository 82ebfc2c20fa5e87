/*
 * Holds a game's order as it is sent with the trade service name. The platform answers with a
 * TradeBean whose payload carries the order id, amount and store product. Apart from userId, every
 * field is a String, so gameId and orderAmount travel as text.
 */
package com.cocos.vs.core.bean.requestbean;

/**
 * A game's order to pay: the game's own order id, notify address, goods, amount and signature.
 */
public class RequestTrade {
    public int userId;
    public String authToken;
    public String cpOrderId;
    public String cpNotifyUrl;
    public String goodsName;
    public String goodsDesc;
    public String sourceType;
    public String gameId;
    public String orderAmount;
    public String extension;
    /**
     * The signature travels as given: nothing here computes it or checks it against the other
     * fields.
     */
    public String cpSign;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }
}
