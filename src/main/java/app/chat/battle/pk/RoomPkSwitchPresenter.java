/*
 * Switches a room's battle invite setting on or off. Each call first records an analytics event,
 * then posts the new setting through the repository as "on" or "off".
 */
package app.chat.battle.pk;

import app.chat.analytics.EventTracker;
import app.chat.repo.ChatBattleRepository;
import app.mvp.view.MvpView;

import com.simple.mvp.SafePresenter;

public final class RoomPkSwitchPresenter extends SafePresenter<MvpView> {

    public final ChatBattleRepository pkRepository = new ChatBattleRepository();

    public final void switchRoomPk(String roomId, boolean enabled) {
        EventTracker.pkRoomInviteSwitch(roomId, enabled);
        // With a null callback, nothing here learns whether the setting was saved.
        this.pkRepository.postRoomBattleSetting2(roomId, enabled ? "on" : "off", null);
    }
}
