package com.brivotec.user.ui.profile;

import com.brivotec.user.domain.User;
import com.simple.mvp.views.LoadingMvpView;

/**
 * The screen that shows a user's profile once it is fetched.
 */
public interface ProfileMvpView extends LoadingMvpView {
    void onFetchUserProfile(User user);
}
