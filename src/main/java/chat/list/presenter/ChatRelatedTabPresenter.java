/*
 * Loads the current user's own chat room, a room by key, and the user's joined rooms for a tab,
 * and hands each result to a ChatRelatedTabView. Every callback first checks isViewAttached, so
 * replies that arrive after the view detaches are dropped.
 */
package chat.list.presenter;

import com.brivotec.chat.list.mvp.ChatRelatedTabView;

import app.chat.repo.ChatRoomJoinService;
import app.chat.repo.ChatRoomService;
import app.mvp.base.MvpPresenter;

public class ChatRelatedTabPresenter extends MvpPresenter<ChatRelatedTabView> {
    public ChatRoomService roomRepo;
    public ChatRoomJoinService joinedRoomRepo;

    public ChatRelatedTabPresenter() {
        roomRepo = new ChatRoomService();
        joinedRoomRepo = new ChatRoomJoinService();
    }

    public void fetchUserChatRoom() {
        roomRepo.fetchMyChatRoom2((error, room) -> {
            if (!isViewAttached()) return;

            // A failed fetch of the user's own room is silent here, unlike fetchChatRoomOfUser
            // below.
            if (error == null) {
                getView().onFetchUserChatRoom(room);
            }
        });
    }

    public void fetchJoinedRooms(String tab) {
        joinedRoomRepo.fetchUserJoinedRoomInfo(tab, (error, rooms) -> {
            if (!isViewAttached()) return;
            // The rooms are passed on whether or not the request failed, because the error is
            // ignored.
            getView().onFetchJoinedRoomComplete(rooms);
        });
    }

    public void fetchChatRoomOfUser(String roomKey) {
        // The user's room is reported through onFetchUserChatRoom even on error, when the
        // room may be null.
        roomRepo.fetchUserChatRoom(roomKey, (error, chatRoom) -> {
            if (!isViewAttached()) return;
            getView().onFetchUserChatRoom(chatRoom);
        });
    }
}
