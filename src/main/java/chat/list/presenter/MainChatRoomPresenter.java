/*
 * Loads the user's own chat room and the details of a given room for a MainChatRoomMvpView. Only
 * successful results are forwarded, and failures are dropped without any view call. Neither
 * callback checks isViewAttached before calling getView(), and the isSilent flag is passed through
 * unchanged.
 */
package chat.list.presenter;

import com.brivotec.chat.list.mvp.MainChatRoomMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatRoomService;

public class MainChatRoomPresenter extends SafePresenter<MainChatRoomMvpView> {
    public ChatRoomService roomRepo;

    public MainChatRoomPresenter() {
        super();
        roomRepo = new ChatRoomService();
    }

    public void loadMyRoom(boolean isSilent) {
        roomRepo.fetchMyChatRoom2((error, room) -> {
            if (error == null) {
                getView().onFetchMyRoom(room, isSilent);
            }
        });
    }

    public void loadRoomInfo(String roomId) {
        roomRepo.fetchRoomInfo(roomId, (error, isFake, chatRoom, me) -> {
            if (error == null) {
                getView().onFetchRoomInfoSuccess(isFake, chatRoom, me);
            }
        });
    }

}
