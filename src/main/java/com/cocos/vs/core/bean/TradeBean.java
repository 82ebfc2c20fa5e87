package com.cocos.vs.core.bean;

/**
 * The platform's answer to a trade request: the order to pay, as a JSON payload.
 */
public class TradeBean extends ReturnCommonBean {
    public String payLoad;

    public String getPayLoad() {
        return payLoad;
    }

    /** The payload: the order's pay info. */
    public static class PayLoad {
        public PayInfo payInfo;

        public PayInfo getPayInfo() {
            return payInfo;
        }
    }

    /** The order: its id, amount, goods and the store product that pays it. */
    public static class PayInfo {
        public String orderId;
        public double orderAmount;
        public String goodsName;
        public String productId;

        public String getOrderId() {
            return orderId;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getProductId() {
            return productId;
        }
    }
}
