/*
 * Loads the current session user's friends page by page into the view and turns a chosen friend
 * into a chat contact. loadPage asks PrivateMessageRepo for one page and hands its error and list
 * unchanged to the view's onLoadFriendListComplete; createContact pairs the session user with the
 * friend and registers the result in ChatContactManager before returning it.
 */
package friend.list;

import com.brivotec.chat.personal.friend.FriendListMvpView;
import com.brivotec.domain.ChatContact;
import com.brivotec.user.domain.User;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatContactManager;
import app.chat.repo.PrivateMessageRepo;
import app.callback4.Callback;
import app.error2.RequestError;
import e.u.session.DefaultSession;

import java.util.List;

public class FriendListPresenter extends SafePresenter<FriendListMvpView> {
    public PrivateMessageRepo friendService;
    public ChatContactManager contactStore;

    public FriendListPresenter() {
        this.friendService = new PrivateMessageRepo();
        this.contactStore = new ChatContactManager();
    }

    public void loadFirstPage() {
        // Pages are numbered from 1.
        loadPage(1);
    }

    public void loadPage(int page) {
        // The user id is read from DefaultSession at call time, so a session with a current user
        // must exist whenever a page is requested.
        friendService.fetchFriendList(DefaultSession.getInstance().getCurrentUser().id, page, new Callback<List<User>>() {

            public void onComplete(RequestError error, List<User> friends) {
                getView().onLoadFriendListComplete(error, friends);
            }
        });
    }

    public ChatContact createContact(User user) {
        ChatContact contact = ChatContact.create(DefaultSession.getInstance().getCurrentUser(), user);
        contactStore.addFriend(contact);
        return contact;
    }
}
