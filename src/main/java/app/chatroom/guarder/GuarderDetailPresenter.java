/*
 * Loads the guarder data of a room through ChatRoomService and passes the result and error to the
 * attached view's onFetchDataComplete.
 */
package app.chatroom.guarder;

import com.brivotec.chat.chatroom.view.protector.ChatRoomGuarderMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatRoomService;

public class GuarderDetailPresenter extends SafePresenter<ChatRoomGuarderMvpView> {
    public ChatRoomService guarderRepo;

    public GuarderDetailPresenter() {
        this.guarderRepo = new ChatRoomService();
    }

    /**
     * The callback forwards both values unchanged and does not check either one.
     */
    public void fetchGuarders(String roomId) {
        this.guarderRepo.fetchRoomGuarders(roomId,
                (guarderInfo, error) -> getView().onFetchDataComplete(guarderInfo, error));
    }
}
