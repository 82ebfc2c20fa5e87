package com.cocos.vs.core.bean;

/**
 * The platform's answer to a gift pack's redeem: the code (empty when the pack is used up), how to
 * use it, and what is left of the pack.
 */
public class GiftRedeemCodeBean extends ReturnCommonBean {
    public String redeemCode;
    public String way;
    public int remainAmount;

    public String getRedeemCode() {
        return redeemCode;
    }

    public String getWay() {
        return way;
    }

    public int getRemainAmount() {
        return remainAmount;
    }
}
