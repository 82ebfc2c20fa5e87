/*
 * Callbacks through which the level presenter hands the rewards list and the user's experience
 * details back to the level screen.
 */
package com.brivotec.user.ui.profile.level;

import com.simple.mvp.views.LoadingMvpView;

import app.user.model.ExpInfo;
import app.user.model.LevelInfo;

import java.util.List;

public interface UserLevelView extends LoadingMvpView {
    void onFetchLevelRewards(List<LevelInfo> list);

    void onFetchUserLevel(ExpInfo expInfo);
}
