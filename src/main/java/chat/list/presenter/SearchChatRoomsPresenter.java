/*
 * Runs a chat room keyword search and reports it to a SearchChatRoomsMvpView, either through
 * onSearchFailure or through onSearchSuccess with the result list.
 */
package chat.list.presenter;

import com.brivotec.chat.list.mvp.SearchChatRoomsMvpView;
import com.brivotec.domain.ChatRoom;

import app.callback4.Callback;
import app.error2.RequestError;
import app.chat.repo.ChatRoomService;
import app.mvp.base.MvpPresenter;

import java.util.List;

public class SearchChatRoomsPresenter extends MvpPresenter<SearchChatRoomsMvpView> {
    public ChatRoomService searchRepo;

    public SearchChatRoomsPresenter() {
        this.searchRepo = new ChatRoomService();
    }

    public void searchRooms(String keyword) {
        searchRepo.searchChatRoom2(keyword, new Callback<List<ChatRoom>>() {
            @Override
            public void onComplete(RequestError error, List<ChatRoom> result) {
                // Results that arrive after the view detaches are discarded.
                if (!isViewAttached()) return;

                // Any non-null error counts as a failure, and any result that came with it is
                // discarded.
                if (error != null) {
                    getView().onSearchFailure();
                } else {
                    getView().onSearchSuccess(result);
                }
            }
        });
    }
}
