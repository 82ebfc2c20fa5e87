package com.cocos.vs.core.bean;

import java.util.List;

/**
 * The game purchases still to be confirmed, as they are stored.
 */
public class PayOrderConfirmBeans {
    public List<PayOrderConfirmBean> payOrderConfirmBeans;

    public List<PayOrderConfirmBean> getPayOrderConfirmBeans() {
        return payOrderConfirmBeans;
    }

    public void setPayOrderConfirmBeans(List<PayOrderConfirmBean> payOrderConfirmBeans) {
        this.payOrderConfirmBeans = payOrderConfirmBeans;
    }
}
