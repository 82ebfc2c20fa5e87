/*
 * Backs the chat-room screen with audience, ranking, gift and contact requests. Each method starts
 * one repository call and, where a result comes back, passes it to the bound view. ChatRoomService
 * serves both audience loading and the free-gift send, TalriLixRepository gives the weekly coin
 * total, and ChatContactManager adds friends.
 */
package app.chatroom.main.presenter;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;
import com.simple.mvp.SafePresenter;

import app.modules.chat.chatroom.push.FreeGiftInfo;
import app.gift.config.GiftSdkConfig;
import app.talrilix.bean.RoomCoinsBean;
import app.talrilix.repository.TalriLixRepository;
import app.chat.analytics.EventTracker;
import app.chat.repo.ChatContactManager;
import app.chat.repo.ChatRoomService;
import e.u.session.DefaultSession;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatRoomInterfacePresenter extends SafePresenter<ChatRoomInterfaceView> {

    public ChatRoomService inviteRepo;
    public TalriLixRepository rankRepo;
    public ChatContactManager contactRepo;

    public ChatRoomInterfacePresenter() {
        this.inviteRepo = new ChatRoomService();
        this.rankRepo = new TalriLixRepository();
        this.contactRepo = new ChatContactManager();
    }

    public void loadAllUsers(String roomId) {
        this.inviteRepo.fetchAudienceUsers(roomId, (error, users) -> {
            // Users go into the shared cache before the view is told, so anything the view looks
            // up afterwards finds them. The error argument is not checked.
            ChatUserCache.getInstance().addUsers(users);
            getView().onUpdateAllUsers(users);
        });
    }

    public void loadContributedCoins(String roomRid) {
        // The string "week" selects the period sent with the coin request.
        this.rankRepo.fetchContributedCoins(roomRid, "week", new Callback<RoomCoinsBean>() {
            @Override
            public void onFailure(Call<RoomCoinsBean> call, Throwable t) {
                // -1 marks that no total is available. It is reported here on failure and below
                // for a null response or body, so the view must treat -1 as unknown.
                getView().onFetchRoomContributedCoins(-1);
            }

            @Override
            public void onResponse(Call<RoomCoinsBean> call, Response<RoomCoinsBean> response) {
                long coins = -1;
                if (response == null || response.body() == null) {
                    getView().onFetchRoomContributedCoins(coins);
                } else {
                    RoomCoinsBean coinsBean = response.body();
                    coins = coinsBean.getCoins();
                    getView().onFetchRoomContributedCoins(coins);
                }
            }
        });
    }

    public void sendInvite(FreeGiftInfo freeGiftInfo, String uid) {
        // Only a non-null result counts as delivered; then the gift id is tracked and the
        // new-free-gift flag is set. A null result does nothing, with or without an error.
        this.inviteRepo.sendSystemFreeGift(freeGiftInfo.id, freeGiftInfo.amount, freeGiftInfo.message, uid, (error, result) -> {
            if (result != null) {
                EventTracker.freeGiftGet(String.valueOf(freeGiftInfo.id));
                GiftSdkConfig.getInstance().setNewFreeGift(true);
            }
        });
    }

    public void addContact(ChatUser user) {
        // The contact runs from the current session user to the given user. Nothing is returned or
        // reported to the view.
        User from = DefaultSession.getInstance().getCurrentUser();
        ChatContact contact = ChatContact.create(from, user);
        this.contactRepo.addFriend(contact);
    }
}
