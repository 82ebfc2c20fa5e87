/*
 * Loads the rooms that can be listed for a battle invite and hands them to the view. The request
 * goes through a repository created with the presenter, and results reach the view only on
 * success.
 */
package app.chat.battle.invite;

import app.callback4.Callback;
import app.error2.RequestError;
import app.chat.repo.ChatBattleRepository;

import com.brivotec.chat.chatroom.battle.room.search.InviteMvpView;
import com.brivotec.domain.ChatRoom;
import com.simple.mvp.SafePresenter;

import java.util.List;

public final class InvitePresenter extends SafePresenter<InviteMvpView> {

    public final ChatBattleRepository inviteRepository = new ChatBattleRepository();

    public final void fetchInviteList() {
        this.inviteRepository.fetchChatRoomList2(new Callback<List<ChatRoom>>() {
            @Override
            public final void onComplete(RequestError requestError, List<ChatRoom> list) {
                // An error or a null list ends here with no call to the view, so the view keeps
                // whatever list it already shows.
                if (requestError == null && list != null) {
                    getView().fetchNormalInviteListSuccess(list);
                }
            }
        });
    }
}
