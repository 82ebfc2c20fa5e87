package app.chatroom.join.request;

import com.brivotec.chat.join.request.ChatRoomJoinRequestMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.analytics.EventTracker;
import app.chat.repo.ChatRoomJoinService;

public class ChatRoomJoinRequestPresenter extends SafePresenter<ChatRoomJoinRequestMvpView> {
    public ChatRoomJoinService roomModel;

    public ChatRoomJoinRequestPresenter() {
        this.roomModel = new ChatRoomJoinService();
    }

    public void agreeJoinRequest(String roomId, String userId) {
        m().showLoading();
        roomModel.agreeJoinRoom(roomId, userId, (error, status) -> {
            // Loading is dismissed first, so it closes on failures as well as successes.
            m().dimissLoading();
          
            // The accept event is logged only when status is true; null counts as failure.
            if (status != null && status) {
                EventTracker.joinRoomAccept(roomId, userId);
            }

            m().onAgreeJoinRoomComplete(error, status != null && status);
        });
    }

    public void fetchJoinApplicants(String roomId) {
        m().showLoading();
        this.roomModel.fetchJoinApplicants(roomId, (error, userList) -> {
            m().onFetchJoinApplicantListComplete(error, userList);
        });
    }

    public void refuseJoinRequest(String roomId, String userId) {
        m().showLoading();
        this.roomModel.refuseUserJoin2(roomId, userId, (error, status) -> {
            m().dimissLoading();
            // Only the outcome reaches the view; the error is not forwarded.
            m().onRefuseUserJoinComplete(status != null && status);
        });
    }
}
