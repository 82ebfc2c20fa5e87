/*
 * Puts two child presenters behind one view: avatar upload is delegated to
 * UserProfileActivityPresenter and profile saving to UpdateProfilePresenter. EditUserView extends
 * both of their view interfaces, so one view object serves all three presenters.
 */
package com.share.max.mvp.user.profile.presenter;

import android.content.Context;
import android.net.Uri;

import com.brivotec.audio.matching.dialog.UpdateProfileMvpView;
import com.syvano.TGUser;

import app.presenter.BasePresenter;
import app.audio.matching.record.UpdateProfilePresenter;

public class EditUserProfilePresenter extends BasePresenter<EditUserProfilePresenter.EditUserView> {
    public UserProfileActivityPresenter profilePresenter = new UserProfileActivityPresenter();
    public UpdateProfilePresenter profileEditor = new UpdateProfilePresenter();

    @Override
    public void detachView() {
        super.detachView();
        profilePresenter.detachView();
        profileEditor.detachView();

    }

    @Override
    public void attachView(Context context, EditUserView view) {
        // Passes the same context and view on to both children, and detachView detaches them after
        // this presenter.
        super.attachView(context, view);
        profilePresenter.attachView(context, view);
        profileEditor.attachView(context, view);
    }

    public void saveUser(TGUser user) {
        // Without an attached view the save is silently dropped; uploadAvatar has no such check.
        if (!isViewAttached()) return;
        profileEditor.updateProfile(user);
    }

    public void uploadAvatar(Uri uri) {
        profilePresenter.uploadAvatar(uri);
    }

    public interface EditUserView extends UserProfileActivityPresenter.ProfileMvpView, UpdateProfileMvpView {
    }
}
