/*
 * Removes a joined user from a room through the join service. A loading state shows while the
 * request runs, and on completion the error and data go to the view.
 */
package chatroom.admin.setting.joiner;

import com.brivotec.chat.chatroom.admin.sub.join.JoinerSettingMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatRoomJoinService;

public class JoinerSettingPresenter extends SafePresenter<JoinerSettingMvpView> {
    public ChatRoomJoinService joinerUserApi = new ChatRoomJoinService();

    public void deleteJoiner(String roomId, String email) {
        getView().showLoading();
        joinerUserApi.deleteJoinedUser2(roomId, email, (error, data) -> {
            // The result reaches the view before loading is dismissed.
            getView().onDeleteJoinerComplete(error, data);
            getView().dimissLoading();
        });
    }
}
