/*
 * Forwards room password setup and checks to ChatRoomService, showing the view's loading state
 * before each request and clearing it in the callback before reporting the result.
 */
package e.u.n.f.o.lock;

import com.brivotec.chat.chatroom.dialog.lock.RoomPasscodeView;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.error2.RequestError;
import app.chat.repo.ChatRoomService;

public class RoomPasscodePresenter extends SafePresenter<RoomPasscodeView> {
    public ChatRoomService repository;

    public RoomPasscodePresenter() {
        this.repository = new ChatRoomService();
    }

    public void setupPassword(String pwd, String confirmPwd) {
        getView().showLoading();
        this.repository.setRoomPassword(pwd, confirmPwd, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError error, Boolean success) {
                RoomPasscodePresenter.this.getView().dimissLoading();
                // A null or false result is reported as failure; the error argument is not read.
                RoomPasscodePresenter.this.getView().onSetupPwd(success != null && success.booleanValue());
            }
        });
    }

    public void verifyPassword(String roomId, String pwd) {
        getView().showLoading();
        this.repository.verifyRoomPassword(roomId, pwd, new Callback<String>() {
            @Override
            public void onComplete(RequestError error, String extra) {
                RoomPasscodePresenter.this.getView().dimissLoading();
                // The returned string goes to the view as is; the error is not checked here.
                RoomPasscodePresenter.this.getView().onVerifyPwd(extra);
            }
        });
    }
}
