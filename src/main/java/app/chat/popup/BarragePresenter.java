/*
 * Reads the coin balance and sends barrage messages through two repositories, reporting results to
 * the attached view. A send ends in one of three ways. It succeeds when the response parses as
 * true. It shows a toast with the server's length limit when the response parses as false. On the
 * error path it opens recharge for code 81008 and reports failure.
 */
package app.chat.popup;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.view.msg.BarrageMsgView;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.chat.repo.ChatMsgRepo;
import app.chat.repo.WalletService;
import app.error2.RequestError;
import app.recharge.RechargeLauncher;
import e.u.ui.ToastUtils;
import app.core.net.parser.BooleanParser;

import java.util.Locale;

import org.json.JSONObject;

public class BarragePresenter extends SafePresenter<BarrageMsgView> {

    public WalletService balanceRepository;
    public ChatMsgRepo barrageRepository;

    public BarragePresenter() {
        balanceRepository = new WalletService();
        barrageRepository = new ChatMsgRepo();
    }

    public void fetchBalance() {
        balanceRepository.fetchCoinBalance(new Callback<Integer>() {
            @Override
            public void onComplete(RequestError error, Integer object) {
                // A null balance, as on error, is shown as 0 coins.
                int count = object != null ? object : 0;
                getView().onFetchBalance(count);
            }
        });
    }

    public void sendBarrage(String msg, String targetUid, int type) {
        barrageRepository.sendDanmuMsg(msg, targetUid, type, new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject object) {
                // A non-null response wins even when an error is also present.
                if (object != null) {
                    handleSendResult(object);
                } else if (error != null) {
                    handleSendError(error);
                    getView().onSendBarrage(false);
                }
            }
        });
    }

    public void handleSendError(RequestError error) {
        // 81008 is the only code handled specially; the caller still reports a failed send after
        // this.
        if (error.code == 81008) {
            // 拉起充值界面
            RechargeLauncher.launch("flying_comment");
        }
    }

    public void handleSendResult(JSONObject response) {
        if (BooleanParser.getInstance().parse(response)) {
            getView().onSendBarrage(true);
        } else {
            // limit defaults to 0 when missing and fills the number placeholder of the too-long
            // message.
            int limit = response.optInt("limit");
            String format = String.format(Locale.US, getContext().getString(R.string.barrage_text_too_long), limit);
            ToastUtils.showLong(getContext(), format);
            getView().onSendBarrage(false);
        }
    }
}
