/*
 * Beyond the user and token, its fields line up with a PayOrderConfirmBean's gameId, orderId,
 * originalJson and signature, so a stored purchase holds all this request needs. Unset Strings
 * stay null and an unset gameId reads 0.
 */
package com.cocos.vs.core.bean.requestbean;

/**
 * A game purchase for the platform to verify.
 */
public class RequestVerifyPurchaseData {
    public int userId;
    public String authToken;
    public int gameId;
    public String orderId;
    public String purchaseData;
    public String signature;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
