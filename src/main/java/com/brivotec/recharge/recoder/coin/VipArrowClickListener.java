/*
 * Click handler that records a VIP click in analytics, then posts a StatusInfo of type 1 carrying
 * the introduction text to EventBus.
 */
package com.brivotec.recharge.recoder.coin;

import android.view.View;

import app.chat.analytics.EventTracker;
import app.push.model.StatusInfo;

import de.greenrobot.event.EventBus;

public final class VipArrowClickListener implements View.OnClickListener {
    public final String introduction;

    public VipArrowClickListener(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public final void onClick(View it) {
        EventTracker.clickRechargeRecordVip();
        EventBus.getDefault().post(new StatusInfo(1, introduction));
    }
}
