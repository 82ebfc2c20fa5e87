/*
 * Fetches a battle ranking of the given type through the presenter's own repository and passes the
 * outcome straight to the view. The view and a lifecycle owner are bound at construction and
 * handed to the base presenter.
 */
package app.chat.battle.rank;

import androidx.lifecycle.LifecycleOwner;

import app.callback4.Callback;
import app.error2.RequestError;
import app.chat.repo.ChatBattleRepository;

import com.brivotec.chat.chatroom.battle.room.rank.RoomBattleRankMVPView;
import com.brivotec.domain.RoomBattleRank;
import com.simple.mvp.SafePresenter;

import java.util.List;

public final class RoomBattleRankPresenter extends SafePresenter<RoomBattleRankMVPView> {

    public final ChatBattleRepository rankRepository = new ChatBattleRepository();

    public RoomBattleRankPresenter(LifecycleOwner lifecycleOwner, RoomBattleRankMVPView roomBattleRankMVPView) {
        super(lifecycleOwner, roomBattleRankMVPView);
    }

    public final void fetchRoomBattleRank(int type) {
        // The type is passed to the repository unchanged; no value is checked here.
        this.rankRepository.fetchRoomBattleRank2(type, new Callback<List<RoomBattleRank>>() {
            @Override
            public final void onComplete(RequestError requestError, List<RoomBattleRank> list) {
                // The error and the list are both forwarded exactly as received, so the view must
                // handle a non-null error and a null list itself.
                RoomBattleRankMVPView view = getView();
                view.onFetchRoomBattleRankComplete(requestError, list);
            }
        });
    }
}
