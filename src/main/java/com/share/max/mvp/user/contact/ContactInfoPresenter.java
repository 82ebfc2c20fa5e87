/*
 * Fetches registration info for the user's friends through UserService and passes either the user
 * list or the request error to the attached view.
 */
package com.share.max.mvp.user.contact;

import com.syvano.TGUser;

import app.error2.RequestError;
import app.query.DataQuery;
import app.net.service.UserService;
import app.mvp.view.MvpView;
import app.presenter.BasePresenter;

import java.util.List;

public class ContactInfoPresenter extends BasePresenter<ContactInfoPresenter.ContactInfosMvpView> {
    public UserService dataSource = new UserService();

    public void fetchFriendInfos() {
        dataSource.fetchFriendsRegistInfos2(new DataQuery<List<TGUser>>() {
            @Override
            public void onComplete(RequestError e, List<TGUser> users) {
                // The response is dropped if the view detached while the request was running.
                if (getMvpView() == null) {
                    return;
                }

                // A null error means success, and the user list is passed on as received.
                if (e == null) {
                    getMvpView().getFriendInfosSuccess(users);
                } else {
                    getMvpView().getFriendInfosFailure(e);
                }
            }
        });
    }

    public interface ContactInfosMvpView extends MvpView {

        void getFriendInfosSuccess(List<TGUser> users);

        void getFriendInfosFailure(RequestError e);
    }
}
