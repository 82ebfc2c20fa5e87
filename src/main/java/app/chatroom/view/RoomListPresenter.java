/*
 * Loads the room list for a movie and pushes it to the view as a refresh; the error argument is
 * ignored, and a null or empty list leaves the view unchanged.
 */
package app.chatroom.view;

import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.RefreshMvpView;

import app.chat.repo.ChatMovieRepo;
import app.chatroom.model.KeyedItem;

public class RoomListPresenter extends SafePresenter<RefreshMvpView<KeyedItem>> {
    public ChatMovieRepo dataLoader = new ChatMovieRepo();

    public void loadRooms(String movieId) {
        dataLoader.fetchMovieList(movieId, (e, roomList) -> {
            if (roomList == null || roomList.size() <= 0) {
                return;
            }
            m().onRefreshDataSet(roomList);
        });
    }
}
