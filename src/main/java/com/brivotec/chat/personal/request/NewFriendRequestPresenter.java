/*
 * Mediates friend-request actions between PrivateMessageRepo and a NewFriendRequestMvpView.
 * Accepting a request shows and hides loading around the repo call and reports success or failure;
 * refresh and load-more fetch request pages and hand them on, with null data turned into an empty
 * list. Every callback returns early when no view is attached. createChatContact also records the
 * new friend in ChatContactManager.
 */
package com.brivotec.chat.personal.request;

import com.brivotec.domain.ChatContact;
import com.brivotec.domain.NewFriendRequest;
import com.simple.mvp.views.RefreshAndLoadMvpView;

import app.mvp.base.MvpPresenter;
import app.chat.repo.PrivateMessageRepo;
import app.chat.repo.ChatContactManager;

import java.util.Collections;

public class NewFriendRequestPresenter extends MvpPresenter<NewFriendRequestPresenter.NewFriendRequestMvpView> {

    public PrivateMessageRepo requestModel = new PrivateMessageRepo();
    public ChatContactManager contactStore = new ChatContactManager();

    public interface NewFriendRequestMvpView extends RefreshAndLoadMvpView<NewFriendRequest> {

        void onAgreeFriendRequestSuccess();

        void onAgreeFriendRequestFailed();

        void onStartLoading();

        void onFinishLoading();
    }

    public void agreeFriendRequest(NewFriendRequest friendRequest) {
        if (getView() != null) {
            getView().onStartLoading();
        }

        requestModel.acceptFriendRequest(
                friendRequest.sender.id,
                friendRequest.receiver.id,
                friendRequest.getContentType(),
                (requestError, isSuccess) -> {
                    if (getView() == null) {
                        return;
                    }

                    getView().onFinishLoading();

                    // Success needs both a true flag and no error; a true flag that comes with an
                    // error still reports failure.
                    if (isSuccess && requestError == null) {
                        getView().onAgreeFriendRequestSuccess();
                    } else {
                        getView().onAgreeFriendRequestFailed();
                    }
                });
    }

    public void refreshRequests(String contentId, String requestType) {
        requestModel.fetchNewFriendRequests(
                "pre",
                contentId,
                requestType,
                (error, data) -> {
                    if (getView() == null) {
                        return;
                    }

                    getView().onRefreshDataSet(data == null ? Collections.emptyList() : data);
                }
        );
    }

    public ChatContact createChatContact(NewFriendRequest friendRequest) {
        ChatContact chatContact = ChatContact.fromFriendRequest(friendRequest);
        // The contact is stored before it is returned, so a caller that opens a conversation with
        // it gets one already added as a friend.
        contactStore.addFriend(chatContact);
        return chatContact;
    }

    public void loadMoreRequests(String contentId, String requestType) {
        requestModel.fetchNewFriendRequests(
                "next",
                contentId,
                requestType, (error, data) -> {
                    if (getView() == null) {
                        return;
                    }

                    getView().onLoadMoreDataSet(data == null ? Collections.emptyList() : data);
                }
        );
    }
}
