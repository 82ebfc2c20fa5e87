/*
 * Callbacks the join-request presenter uses to return the applicant list and the outcomes of
 * accept and refuse requests.
 */
package com.brivotec.chat.join.request;

import com.brivotec.domain.ChatUser;
import com.simple.mvp.views.LoadingMvpView;

import app.error2.RequestError;

import java.util.List;

public interface ChatRoomJoinRequestMvpView extends LoadingMvpView {

    void onFetchJoinApplicantListComplete(RequestError error, List<ChatUser> list);

    void onAgreeJoinRoomComplete(RequestError error, boolean success);

    void onRefuseUserJoinComplete(boolean success);

}
