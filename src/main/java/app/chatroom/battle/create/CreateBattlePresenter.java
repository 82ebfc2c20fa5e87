/*
 * Requests a new room battle through ChatBattleRepository and reports the outcome to a
 * CreateBattleMvpView. createBattle sends the match mode, the current room id, the invitee room id
 * and the duration, and the callback chooses between success and failure.
 */
package app.chatroom.battle.create;

import app.callback4.Callback;
import app.chat.repo.ChatBattleRepository;
import app.error2.RequestError;

import com.brivotec.chat.chatroom.battle.room.create.CreateBattleMvpView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomBattle;
import com.simple.mvp.SafePresenter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class CreateBattlePresenter extends SafePresenter<CreateBattleMvpView> {

    public final ChatBattleRepository battleService = new ChatBattleRepository();

    public final void createBattle(String matchMode, String curRoomId, final ChatRoom inviteeChatRoom, int battleDuration) {
        Intrinsics.checkNotNullParameter(matchMode, "matchMode");
        Intrinsics.checkNotNullParameter(curRoomId, "curRoomId");
        Intrinsics.checkNotNullParameter(inviteeChatRoom, "inviteeChatRoom");

        battleService.createRoomBattle2(matchMode, curRoomId, inviteeChatRoom.roomId, battleDuration, new Callback<RoomBattle>() {
            @Override
            public final void onComplete(@Nullable RequestError error, @Nullable RoomBattle data) {
                // Success needs all three conditions: no error, a battle, and a battle with an id.
                // For example, a null error with a battle that has no id goes to onCreateFailed
                // with a null error.
                if (error == null && data != null && data.hasId()) {
                    getView().onCreateSuccess(matchMode, inviteeChatRoom);
                } else {
                    getView().onCreateFailed(error);
                }
            }
        });
    }
}
