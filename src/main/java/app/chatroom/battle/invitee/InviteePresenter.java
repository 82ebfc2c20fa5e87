/*
 * Loads the battle invitee room list for a room and sends an accept or refuse answer for one of
 * the listed rooms, reporting the results to a RoomBattleInviteeMvpView. Accepting and refusing
 * first log the choice through EventTracker. They then call the repository with the battle id
 * taken from that room's battle info.
 */
package app.chatroom.battle.invitee;

import app.callback4.Callback;
import app.chat.analytics.EventTracker;
import app.chat.repo.ChatBattleRepository;
import app.error2.RequestError;
import app.query.BooleanQuery;

import com.brivotec.chat.chatroom.battle.room.invitee.RoomBattleInviteeMvpView;
import com.brivotec.domain.ChatRoom;
import com.simple.mvp.SafePresenter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class InviteePresenter extends SafePresenter<RoomBattleInviteeMvpView> {

    public final ChatBattleRepository inviteService = new ChatBattleRepository();

    public final void fetchInviteeList(final String roomId) {
        Intrinsics.checkNotNullParameter(roomId, "roomId");
        inviteService.fetchRoomBattleInviteeList2(
                roomId,
                new Callback<List<ChatRoom>>() {
                    @Override
                    public final void onComplete(@Nullable RequestError error, @Nullable List<ChatRoom> inviteeList) {
                        // The view is called only for a non-empty list; an error, a null list or
                        // an empty list produces no view call.
                        if (error == null && inviteeList != null && !inviteeList.isEmpty()) {
                            getView().onFetchListSuccess(inviteeList);
                        }
                    }
                }
        );
    }

    public final void agreeInvitation(final String curRoomId, final ChatRoom chatRoom) {
        Intrinsics.checkNotNullParameter(curRoomId, "curRoomId");
        Intrinsics.checkNotNullParameter(chatRoom, "chatRoom");
        // The choice is logged before the request is made, so it is recorded even if the request
        // later fails.
        EventTracker.roomPkRequestResult(true, curRoomId, chatRoom.roomId);
        String battleId = chatRoom.getBattleInfo().getId();

        inviteService.agreeRoomBattle2(battleId, new BooleanQuery() {
            @Override
            public final void onComplete(@Nullable RequestError requestError, @Nullable Boolean aBoolean) {
                // areEqual treats a null result as not true, so only an explicit true counts as
                // success; false, null or an error go to onAgreeFailed together with the room.
                if (requestError == null && Intrinsics.areEqual(aBoolean, true)) {
                    getView().onAgreeSuccess(aBoolean, chatRoom);
                } else {
                    getView().onAgreeFailed(requestError, chatRoom);
                }
            }
        });
    }

    public final void refuseInvitation(final String curRoomId, final ChatRoom chatRoom) {
        Intrinsics.checkNotNullParameter(curRoomId, "curRoomId");
        Intrinsics.checkNotNullParameter(chatRoom, "chatRoom");
        EventTracker.roomPkRequestResult(false, curRoomId, chatRoom.roomId);
        String battleId = chatRoom.getBattleInfo().getId();

        inviteService.refuseRoomBattle2(battleId, new BooleanQuery() {
            @Override
            public final void onComplete(@Nullable RequestError error, @Nullable Boolean result) {
                // Same rule as for agreeing: only an explicit true with no error reaches
                // onRefuseSuccess.
                if (error == null && Intrinsics.areEqual(result, true)) {
                    getView().onRefuseSuccess(result, chatRoom);
                } else {
                    getView().onRefuseFailed(error, chatRoom);
                }
            }
        });
    }
}
