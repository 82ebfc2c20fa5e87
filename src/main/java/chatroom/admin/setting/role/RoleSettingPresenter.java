/*
 * Loads lists of room users with roles for the role setting view: admins, hosts or joined users,
 * each fetched by room id. All three follow the same steps: show loading, call the service, then
 * hand the returned list to the view's single onFetchRoleUsers callback. That callback has no way
 * to tell which list arrived.
 */
package chatroom.admin.setting.role;

import com.brivotec.chat.chatroom.admin.sub.RoleSettingView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatRoomJoinService;
import app.chat.repo.ChatRoomService;

public class RoleSettingPresenter extends SafePresenter<RoleSettingView> {
    public ChatRoomService roleUserApi = new ChatRoomService();
    public ChatRoomJoinService joinerUserApi = new ChatRoomJoinService();

    public void loadRoleUsers(String roomId) {
        // Loading is shown only if a view is attached.
        if(isViewAttached()) {
            getView().showLoading();
        }

        // Only the data reaches the view; the error argument is not passed on.
        roleUserApi.fetchAdminList(roomId, (error, data) -> {
            getView().dimissLoading();
            getView().onFetchRoleUsers(data);
        });
    }

    public void refreshRoleUsers(String roomId) {
        if(isViewAttached()) {
            getView().showLoading();
        }

        // Fetches the host list rather than the admin list that loadRoleUsers requests.
        roleUserApi.fetchHostList(roomId, (error, data) -> {
            getView().dimissLoading();
            getView().onFetchRoleUsers(data);
        });
    }

    public void loadJoinerUsers(String roomId) {
        getView().showLoading();
        joinerUserApi.fetchJoinedUsers2(roomId, (error, data) -> {
            getView().dimissLoading();
            getView().onFetchRoleUsers(data);
        });
    }
}
