package com.brivotec.recharge.recoder.coin;

import android.view.View;

import app.chat.analytics.EventTracker;
import app.push.model.StatusInfo;

import de.greenrobot.event.EventBus;

/**
 * Records the VIP click, then hands a StatusInfo of type 1 with the introduction text to EventBus.
 */
public final class VipIntroClickListener implements View.OnClickListener {
    public final String introduction;

    public VipIntroClickListener(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public final void onClick(View it) {
        EventTracker.clickRechargeRecordVip();
        EventBus.getDefault().post(new StatusInfo(1, introduction));
    }
}
