/*
 * Sends lucky-wheel room actions through ChatLuckWheelRepo and reports each outcome to the bound
 * view as an error plus a plain boolean.
 */
package app.chatroom.luckywheel.action;

import com.brivotec.chat.chatroom.lucky_wheel.action.LuckyWheelActionMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatLuckWheelRepo;
import app.user.repository.BooleanCallback;

public class LuckyWheelActionPresenter extends SafePresenter<LuckyWheelActionMvpView> {

    public final ChatLuckWheelRepo api;

    public LuckyWheelActionPresenter() {
        this.api = new ChatLuckWheelRepo();
    }

    /**
     * Each call gets a fresh callback. A null Boolean from the repo is reported as false, so the
     * view never receives a null success value.
     */
    public final BooleanCallback callback() {
        return (error, success) -> {
            LuckyWheelActionMvpView view = getView();
            view.onComplete(error, success == null ? false : success);
        };
    }

    public void startWheel(String roomId) {
        this.api.joinGame(roomId, callback());
    }

    public void stopWheel(String roomId) {
        this.api.disableWheel(roomId, callback());
    }

    /**
     * The amount and times are passed to enableWheel unchanged, with no range check here.
     */
    public void spin(String roomId, int amount, int times) {
        this.api.enableWheel(roomId, amount, times, callback());
    }
}
