/*
 * Presenter for a room's settings screen that sends three requests through two repository objects
 * and reports each result to the attached RoomSettingView. Role states go straight to the view. A
 * failed passcode removal shows a toast instead of calling the view. updateRoom shows a loading
 * indicator before its request and dismisses it in the callback, whatever the outcome.
 */
package app.chat.room.setting;

import android.view.View;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.setting.RoomSettingView;
import com.brivotec.domain.ChatRoom;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatRoomEditService;
import app.chat.repo.ChatRoomService;
import app.callback4.Callback;
import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

public class RoomSettingPresenter extends SafePresenter<RoomSettingView> {
    public ChatRoomEditService roomRepo;
    public ChatRoomService roleRepo;

    public RoomSettingPresenter() {
        this.roomRepo = new ChatRoomEditService();
        this.roleRepo = new ChatRoomService();
    }

    public void fetchRoleState(String roomId) {
        roleRepo.fetchRoleStates(roomId, (error, roleStates) -> {
            getView().onFetchRoleStateComplete(error, roleStates);
        });
    }

    public void removePasscode(String roomId) {
        roleRepo.removeRoomPassword(roomId, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError error, Boolean data) {
                // Only a non-null true counts as success, so the view is always told true. A null
                // result or false, which includes a failed request, falls through to the failure
                // toast.
                if (data != null && data) {
                    getView().onRemovePasscode(data != null && data);
                } else {
                    ToastUtils.showLong(AppContextHolder.getContext(), R.string.remove_pwd_failed);
                }
            }
        });
    }

    public void updateRoom(final View view, final ChatRoom chatRoom) {
        getView().showLoading();
        roomRepo.updateChatRoom(chatRoom, new Callback<ChatRoom>() {
            @Override
            public void onComplete(RequestError error, ChatRoom room) {
                getView().dimissLoading();
                if (error == null) {
                    // The view receives the ChatRoom that was sent; the room passed to the
                    // callback is ignored.
                    getView().updateSuccess(view, chatRoom);
                } else {
                    getView().updateFailed(view, chatRoom);
                }
            }
        });
    }
}
