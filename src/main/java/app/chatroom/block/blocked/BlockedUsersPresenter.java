/*
 * Loads a user's blocked-user list and unblocks single users through the blocked-user repository.
 * Each callback's error and result are handed straight to the view.
 */
package app.chatroom.block.blocked;

import com.brivotec.chat.chatroom.block.blocked.ChatBlockUsersMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatBlockedUserRepository;

public class BlockedUsersPresenter extends SafePresenter<ChatBlockUsersMvpView> {
    public ChatBlockedUserRepository blockService = new ChatBlockedUserRepository();

    public void fetchBlockedUsers(String userId) {
        blockService.fetchBlockedUsers2(userId, (error, items) -> getView().onFetchBlockedUsersComplete(error, items));
    }

    public void unblockUser(String blockedId, String from) {
        // As with blocking, a null success value is passed on as false.
        blockService.unblockUser2(blockedId, from, (error, success) -> getView().onUnblockUserComplete(error, success != null ? success : false));
    }

}
