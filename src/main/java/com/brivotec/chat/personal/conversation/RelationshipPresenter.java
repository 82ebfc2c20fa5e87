/*
 * Asks the server whether two users are friends and reports the answer to its view, but only while
 * attached. A non-null Boolean with no error counts as success. Any other outcome goes to
 * onFetchRelationShipFailed, whose error can be null when the call returned neither an error nor a
 * result.
 */
package com.brivotec.chat.personal.conversation;

import com.simple.mvp.SafePresenter;

import app.chat.repo.PrivateMessageRepo;
import core.app.network.callback.ApiCallback;
import app.error2.RequestError;
import app.mvp.view.MvpView;

public class RelationshipPresenter extends SafePresenter<RelationshipPresenter.PrivateRelationshipView> {
    public PrivateMessageRepo relationApi;

    public void fetchRelationship(String authUserId, String friendId) {
        this.relationApi.checkFriendRelation(authUserId, friendId, new ApiCallback<Boolean>() {
            @Override
            public void onComplete(RequestError error, Boolean friendRelationShip) {
                if (RelationshipPresenter.this.isViewAttached()) {
                    if (error == null && friendRelationShip != null) {
                        RelationshipPresenter.this.getView().onFetchRelationShipSuccess(friendRelationShip);
                    } else {
                        RelationshipPresenter.this.getView().onFetchRelationShipFailed(error);
                    }
                }
            }
        }, null);
    }

    public RelationshipPresenter() {
        PrivateMessageRepo privateMessageRepo = new PrivateMessageRepo();
        this.relationApi = privateMessageRepo;
    }

    public interface PrivateRelationshipView extends MvpView {
        void onFetchRelationShipFailed(RequestError error);

        void onFetchRelationShipSuccess(boolean isFriend);
    }
}
