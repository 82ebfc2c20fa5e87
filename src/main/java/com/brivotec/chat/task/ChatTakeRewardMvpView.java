/*
 * Callbacks reporting a reward take by id with its success flag, and the count of takeable
 * rewards.
 */
package com.brivotec.chat.task;

import app.error2.RequestError;
import app.mvp.view.MvpView;

public interface ChatTakeRewardMvpView extends MvpView {
    void onTakeRewardComplete(String rewardId, RequestError error, boolean success);

    void onFetchCanTakeCountComplete(RequestError error, int count);
}
