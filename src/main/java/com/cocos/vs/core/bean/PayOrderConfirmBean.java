/*
 * Pairs one store purchase (order id, purchase token, raw JSON and signature) with the game it was
 * made in. PayOrderConfirmBeans keeps these as a list until the platform confirms them.
 */
package com.cocos.vs.core.bean;

/**
 * A game purchase kept until the platform has confirmed it.
 */
public class PayOrderConfirmBean {
    /**
     * The game id is an int here, while RequestTrade sends its game id as a String.
     */
    public int gameId;
    public String orderId;
    public String purchaseToken;
    public String originalJson;
    public String signature;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
