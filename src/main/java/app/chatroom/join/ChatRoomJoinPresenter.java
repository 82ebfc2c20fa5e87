/*
 * Forwards chat-room join actions to a ChatRoomJoinService and passes each callback's result to
 * the matching completion method of the MVP view. A boolean status that arrives as null is passed
 * on as false, and the two fetch calls show loading before they request data.
 */
package app.chatroom.join;

import com.brivotec.chat.join.ChatRoomJoinMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.analytics.EventTracker;
import app.chat.repo.ChatRoomJoinService;

public class ChatRoomJoinPresenter extends SafePresenter<ChatRoomJoinMvpView> {
    public ChatRoomJoinService roomModel;

    public ChatRoomJoinPresenter() {
        this.roomModel = new ChatRoomJoinService();
    }

    public void quitJoinedRoom(String userId) {
        this.roomModel.quitJoinedRoom2(userId, (error, status) -> {
            // A null status counts as failure.
            m().onQuitJoinedRoomComplete(error, status != null && status);
        });
    }

    public void requestJoinRoom(String roomId) {
        this.roomModel.requestJoinRoom2(roomId, (error, status) -> {
            // The join application is tracked only when the service reports success.
            if (status != null && status) {
                EventTracker.joinRoomApply(roomId);
            }

            m().onRequestJoinRoomComplete(error, status != null && status);
        });
    }

    public void cancelJoinRoom(String roomId) {
        this.roomModel.cancelJoinRequest(roomId, (error, status) -> {
            m().onCancelJoinRoomComplete(error, status != null && status);
        });
    }

    public void fetchJoinApplicants(String roomId) {
        this.m().showLoading();
        this.roomModel.fetchJoinApplicants(roomId, (error, userList) -> {
            m().fetchJoinApplicantListComplete(error, userList);
        });
    }

    public void fetchJoinedUsers(String roomId) {
        this.m().showLoading();
        this.roomModel.fetchJoinedUsers2(roomId, (error, userList) -> {
            m().onFetchJoinedUsersComplete(error, userList);
            // Loading is dismissed only after the result has been delivered.
            m().dimissLoading();
        });
    }

    public void fetchUserJoinStatus(String userId, String userId1) {
        this.roomModel.fetchUserJoinRoomStatus2(userId, userId1, (error, status) -> {
            // The status is passed through as received, without the null-to-false conversion used
            // by the other calls.
            m().onFetchUserJoinRoomStatusComplete(error, status);
        });
    }
}
