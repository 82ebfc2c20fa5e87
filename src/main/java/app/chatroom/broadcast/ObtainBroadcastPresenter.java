/*
 * Sends a broadcast message through the broadcast repository and tells the view when it succeeds.
 * On failure it shows the server's reason, or, for an insufficient balance, a fixed message and
 * the recharge screen.
 */
package app.chatroom.broadcast;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.broadcast.ObtainBroadcastView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatBroadcastRepository;
import e.u.ui.ToastUtils;
import app.error2.RequestError;
import app.recharge.RechargeLauncher;
import app.user.repository.BooleanCallback;

public class ObtainBroadcastPresenter extends SafePresenter<ObtainBroadcastView> {

    public ChatBroadcastRepository service = new ChatBroadcastRepository();

    public void sendBroadcast(String msg, String from) {
        service.sendBroadcast2(msg, from, new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean result) {
                if (result != null && result) {
                    getView().onSendSuccessful();
                } else if (error != null) {
                    // Error code 81008 is the one case treated as insufficient balance: it shows
                    // that string and launches recharge with source "broadcast". Any other code
                    // shows error.reason. A false or null result with no error shows nothing.
                    if (error.code != 81008) {
                        ToastUtils.showLong(getContext(), error.reason);
                    } else {
                        ToastUtils.showLong(getContext(), R.string.insufficient_balance);
                        RechargeLauncher.launch("broadcast");
                    }
                }
            }
        });
    }
}
