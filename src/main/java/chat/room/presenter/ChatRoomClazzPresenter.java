/*
 * Drives three requests: fetching the coin balance, fetching the room level list, and updating a
 * room. Each request calls showLoading on m(), hands a Callback to a service, and in that callback
 * calls dimissLoading before reporting success or failure to m(). Both services are created with
 * the presenter and held in public fields.
 */
package chat.room.presenter;

import com.brivotec.chat.create.mvp.ChatRoomClazzMvpView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomClazz;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatRoomEditService;
import app.chat.repo.WalletService;
import app.callback4.Callback;
import app.error2.RequestError;

import java.util.List;

public class ChatRoomClazzPresenter extends SafePresenter<ChatRoomClazzMvpView> {
    public ChatRoomEditService roomRepository = new ChatRoomEditService();
    public WalletService walletRepository = new WalletService();

    public void fetchBalance() {
        m().showLoading();
        walletRepository.fetchCoinBalance(new Callback<Integer>() {
            @Override
            public void onComplete(RequestError requestError, Integer balance) {
                // dimissLoading runs before the branch, so the loading state ends on success and
                // on failure alike.
                m().dimissLoading();
                if (requestError == null) {
                    // A null balance returned without an error is reported as 0.
                    m().onFetchBalanceSuccess(balance != null ? balance : 0);
                } else {
                    m().onFetchBalanceFailed();
                }
            }
        });
    }

     public void fetchRoomClazzList() {
        m().showLoading();
        roomRepository.fetchRoomLevels(new Callback<List<ChatRoomClazz>>() {
            @Override
            public void onComplete(RequestError requestError, List<ChatRoomClazz> list) {
                m().dimissLoading();
                if (requestError == null) {
                    // The list is passed on unchanged, so the success handler may receive null or
                    // an empty list.
                    m().onFetchRoomClazzSuccess(list);
                } else {
                    m().onFetchRoomClazzFailed();
                }
            }
        });
    }

    public void updateRoomInfo(ChatRoom room) {
        m().showLoading();

        roomRepository.updateChatRoom(room, new Callback<ChatRoom>() {

            @Override
            public void onComplete(RequestError requestError, ChatRoom room) {
                m().dimissLoading();
                if (requestError == null) {
                    m().onUpdateInfoSuccess(room);
                } else {
                    // Unlike the other two failure paths, this one passes the RequestError along.
                    m().onUpdateFailure(requestError);
                }
            }
        });
    }

}
