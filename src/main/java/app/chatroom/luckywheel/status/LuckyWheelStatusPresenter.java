/*
 * Fetches a room's lucky-wheel status through ChatLuckWheelRepo and forwards the error and the
 * status to the bound view unchanged.
 */
package app.chatroom.luckywheel.status;

import com.brivotec.chat.chatroom.lucky_wheel.status.LuckyWheelStatusMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatLuckWheelRepo;

public class LuckyWheelStatusPresenter extends SafePresenter<LuckyWheelStatusMvpView> {

    public final ChatLuckWheelRepo api;

    public LuckyWheelStatusPresenter() {
        this.api = new ChatLuckWheelRepo();
    }

    public void loadStatus(String roomId) {
        // Nothing is filtered here: the view receives both values and must handle an error case
        // itself.
        this.api.fetchWheelStatus(roomId, (error, status) -> {
            LuckyWheelStatusMvpView view = getView();
            view.onComplete(error, status);
        });
    }
}
