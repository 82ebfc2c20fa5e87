/*
 * Sends a request to block one user for a given period through the blocked-user repository, and
 * passes the repository's result to the attached view.
 */
package app.chatroom.block;

import com.brivotec.chat.chatroom.block.ChatBlockUsersMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatBlockedUserRepository;

public class BlockUsersPresenter extends SafePresenter<ChatBlockUsersMvpView> {

    public ChatBlockedUserRepository blockService = new ChatBlockedUserRepository();

    public void blockUser(String blockedId, String blockPeriod, String from) {
        // A null success value from the repository reaches the view as false, so onBlocked always
        // gets a definite boolean.
        blockService.blockUser3(blockedId, blockPeriod, from, (error, success) -> getView().onBlocked(error, success != null ? success : false));
    }
}
