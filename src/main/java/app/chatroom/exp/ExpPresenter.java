/*
 * Loads room or user experience through the repository and forwards the outcome to the attached
 * view.
 */
package app.chatroom.exp;

import com.brivotec.chat.exp.ChatRoomExpMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.RoomExpService;

public class ExpPresenter extends SafePresenter<ChatRoomExpMvpView> {
  public RoomExpService expRepository;

  public ExpPresenter() {
    expRepository = new RoomExpService();
  }

  public void loadRoomExp(String roomId) {
    this.expRepository.fetchRoomExp(roomId, (error, chatRoomExp) -> {
      // Success needs both no error and a non-null result; a null result without an error still
      // goes to onGetExpFailed, with a null error.
      if (error == null && chatRoomExp != null) {
        this.getView().onGetExpSuccess(chatRoomExp);
      } else {
        this.getView().onGetExpFailed(error);
      }
    });
  }

  public void loadUserExp(String userId) {
    expRepository.fetchRoomExpDetail(userId, (error, chatRoomExp) -> {
      if (error == null && chatRoomExp != null) {
        this.getView().onGetExpSuccess(chatRoomExp);
      } else {
        this.getView().onGetExpFailed(error);
      }
    });
  }
}
