/*
 * Loads room members page by page from ChatRoomService and adds each page to ChatUserCache. Each
 * user is tagged with its page number, and the page is passed to the view with a flag that is true
 * for any page after the first.
 */
package app.chatroom.userlist;

import com.brivotec.chat.chatroom.fragment.ChatRoomUserView;
import com.brivotec.domain.ChatUser;
import com.simple.mvp.SafePresenter;

import app.chatroom.main.presenter.ChatUserCache;
import app.chat.repo.ChatRoomService;
import e.u.ui.CollectionUtils;

public class ChatRoomUserPresenter extends SafePresenter<ChatRoomUserView> {

    public ChatRoomService userService;

    public ChatRoomUserPresenter() {
        userService = new ChatRoomService();
    }

    public void loadFirstPage(String roomId) {
        loadUsersPage(roomId, 1);
    }

    public void loadUsersPage(String roomId, int page) {
        // The callback does not check error; whatever users value arrives goes to the cache and
        // the view.
        userService.fetchUserList(roomId, page, (error, users) -> {

            ChatUserCache.getInstance().addUsers(users);

            if (CollectionUtils.isNotEmpty(users)) {
                // remember the page each user was loaded from
                for (ChatUser user : users) {
                    user.level2 = page;
                }
            }
            // Page 1 passes false and later pages pass true.
            getView().onFetchUsers(users, page > 1);
        });
    }
}
