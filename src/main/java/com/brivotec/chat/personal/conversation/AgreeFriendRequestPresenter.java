/*
 * Accepts or deletes a pending friend request, wrapping each network call in onStartLoading and
 * onFinishLoading on the view. On a successful accept it builds a contact from sender and receiver
 * and stores the request's gifts or images as messages. It sets the contact's remark from the last
 * of these, saves the contact and tells the view.
 */
package com.brivotec.chat.personal.conversation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivotec.domain.ChatContact;
import com.brivotec.domain.NewFriendRequest;
import com.brivotec.user.domain.User;
import com.simple.mvp.SafePresenter;

import chat.message.ChatMessage;
import app.chatroom.gift.GiftMessage;
import app.chat.goods.GoodsMessage;
import app.chat.support.GiftJson;
import app.gift.model.GiftInfo;
import e.u.d0.message.TextMessage;
import app.error2.RequestError;
import app.chat.repo.ChatContactManager;
import app.chat.repo.MessageDao;
import app.chat.repo.PrivateMessageRepo;
import e.u.ui.CollectionUtils;
import app.mvp.view.MvpView;

import java.util.List;

public class AgreeFriendRequestPresenter extends SafePresenter<AgreeFriendRequestPresenter.AgreeFriendRequestMvpView> {
    public PrivateMessageRepo friendApi = new PrivateMessageRepo();
    public ChatContactManager contactStore = new ChatContactManager();
    public MessageDao messageStore = new MessageDao();

    public void agreeFriendRequest(NewFriendRequest request) {
        // An incomplete request is ignored before any loading starts.
        if (request == null || request.sender == null || request.receiver == null) {
            return;
        }

        this.getView().onStartLoading();
        this.friendApi.acceptFriendRequest(request.sender.id, request.receiver.id, request.getContentType(), (error, response) -> {
            this.handleAgreeResult(request, error, response);
        });
    }

    public void deleteFriendRequest(User sender, User receiver, String source) {
        this.getView().onStartLoading();
        // Loading ends whatever the outcome; the view hears of the deletion only when ok is true.
        this.friendApi.removeFriendRequest(sender.id, receiver.id, source, (error, ok) -> {
            getView().onFinishLoading();
            if (ok != null && ok) {
                this.getView().onDeleteFriendRequest();
            }
        });
    }

    public final void handleAgreeResult(@NonNull NewFriendRequest request, RequestError error, Boolean ok) {
        // Loading ends before the early return, so a failed accept never leaves it showing.
        this.getView().onFinishLoading();
        if (error != null || ok == null || !ok) {
            return;
        }

        ChatContact chatContact = ChatContact.create(request.sender, request.receiver);
        // 接受备注
        if (request.hasGifts()) {
            chatContact.remark = this.saveGroupMessages(request);
        } else if (request.hasImages()) {
            chatContact.remark = this.saveSingleMessages(request);
        }
        // The contact is stored only after a successful accept.
        this.contactStore.addContact(chatContact);
        this.getView().onAgreeFriendRequestSuccess(chatContact);
    }

    public final String saveGroupMessages(@NonNull NewFriendRequest request) {
        List<GiftInfo> groupData = request.gifts;
        // A null or empty list saves nothing and gives an empty remark.
        if (CollectionUtils.isEmpty(groupData)) {
            return "";
        }

        User receiver = request.receiver;
        for (GiftInfo giftResult : groupData) {
            // A gift with no name becomes a GiftMessage, otherwise a GoodsMessage built from its
            // icon and name; each is addressed to the receiver.
            ChatMessage giftMessage = TextUtils.isEmpty(giftResult.getName()) ? GiftMessage.create(giftResult, receiver.id) : GoodsMessage.create(giftResult.getIcon(), giftResult.getName(), receiver.id);
            this.messageStore.insertMessage(giftMessage);
        }

        // The remark is the JSON form of that last gift.
        return GiftJson.toJsonString(groupData.get(groupData.size() - 1)); // 非单条消息，使用Group内最后一条显示
    }

    public final String saveSingleMessages(@NonNull NewFriendRequest request) {
        List<String> images = request.imageUrls;
        if (CollectionUtils.isEmpty(images)) {
            return "";
        }

        User receiverUser = request.receiver;
        for (String imageUrl : images) {
            // Each image URL is saved as a text message to the receiver.
            TextMessage message = TextMessage.create(imageUrl, receiverUser.id);
            this.messageStore.insertMessage(message);
        }

        // For images u1 and u2 the remark is u2.
        return images.get(images.size() - 1);
    }

    public interface AgreeFriendRequestMvpView extends MvpView {
        void onFinishLoading();

        void onStartLoading();

        void onAgreeFriendRequestSuccess(ChatContact chatContact);

        void onDeleteFriendRequest();
    }
}
