/*
 * Callbacks that deliver lock plan listing and purchase outcomes to the screen, plus inherited
 * loading hooks.
 */
package com.brivotec.chat.chatroom.lock;

import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;
import goods.plan.GoodsPlan;

import java.util.List;

public interface LockPlanView extends LoadingMvpView {
    void onFetchGoodsPlan(List<GoodsPlan> planList);
    void onPurchased(boolean success, GoodsPlan plan, RequestError error);
}
