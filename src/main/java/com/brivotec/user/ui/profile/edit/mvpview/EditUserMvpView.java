/*
 * Callbacks through which the profile-edit presenter reports logout, avatar upload and profile
 * update outcomes to EditProfileActivity.
 */
package com.brivotec.user.ui.profile.edit.mvpview;

import com.brivotec.user.ui.profile.ProfileMvpView;

import app.error2.RequestError;

public interface EditUserMvpView extends ProfileMvpView {
    void onLogOut();

    void onUpdateAvatarSuccess(String avatar, String filePath);

    void onUpdateAvatarFailed();

    void onUpdateUserProfileSuccess();

    void onUpdateUserProfileFailed(RequestError error);
}
