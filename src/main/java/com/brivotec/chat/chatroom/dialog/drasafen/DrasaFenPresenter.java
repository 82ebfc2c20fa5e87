/*
 * Runs red pocket requests through DrasaFenRepository and coin balance requests through
 * WalletService, and turns each callback into one DrasaFenView call. openDrasaFen builds ChatUser
 * objects from the JSON reply and attaches a coin amount to each. fetchBalance and sendDrasaFen
 * turn null results into 0 and false. fetchDrasaFenList passes its list through unchanged.
 * DrasaFenViewAdapter gives views empty defaults for every callback.
 */
package com.brivotec.chat.chatroom.dialog.drasafen;

import com.brivotec.domain.ChatUser;
import com.simple.mvp.SafePresenter;

import app.drasafen.rules.DrasaFenUserKt;
import app.user.repository.BooleanCallback;
import app.callback4.Callback;
import app.error2.RequestError;
import app.chat.repo.DrasaFenRepository;
import app.chat.repo.WalletService;
import app.chat.json.UserParser;
import e.u.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges red pocket and wallet requests to a DrasaFenView. Each response is handed to getView().
 */
public final class DrasaFenPresenter extends SafePresenter<DrasaFenView> {
    public final DrasaFenRepository roomApi = new DrasaFenRepository();
    public final WalletService balanceApi = new WalletService();

    /**
     * The view is called only when there is no request error and the result is not null; otherwise
     * nothing is delivered.
     */
    public final void openDrasaFen(String roomId, final int index) {
        this.roomApi.clickDrasaFen(roomId, index, new Callback<JSONObject>() {

            @Override
            public final void onComplete(RequestError requestError, JSONObject result) {
                if (!(requestError != null || result == null)) {
                    ChatUser sender = UserParser.getInstance().parse(result.optJSONObject("sender"));
                    // The sender's coin amount comes from total_coin, and its followed flag comes
                    // from is_following_sender.
                    DrasaFenUserKt.setDrasaFenCoin(sender, result.optInt("total_coin"));
                    sender.followed = result.optBoolean("is_following_sender");
                    int receiveCoin = result.optInt("receive_coin");
                    List<ChatUser> receivers = new ArrayList<>();
                    JSONArray receiverArray = result.optJSONArray("receivers");
                    if (receiverArray != null) {
                        int length = receiverArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject receiverJson = receiverArray.optJSONObject(i);
                            ChatUser receiver = UserParser.getInstance().parse(receiverJson);
                            // A receiver entry that is not a JSON object is given 0 coins.
                            DrasaFenUserKt.setDrasaFenCoin(receiver, receiverJson != null ? receiverJson.optInt("receive") : 0);
                            receivers.add(receiver);
                        }
                    }
                    // index is echoed back unchanged so that the view can match the reply to its
                    // request.
                    DrasaFenPresenter.this.getView().onClickDrasaFen(index, sender, receiveCoin, receivers);
                }
            }
        });
    }

    public final void fetchBalance() {
        this.balanceApi.fetchCoinBalance(new Callback<Integer>() {

            @Override
            public final void onComplete(RequestError requestError, Integer balance) {
                // A null balance becomes 0, and requestError is not checked.
                DrasaFenPresenter.this.getView().onFetchBalance(balance != null ? balance.intValue() : 0);
            }
        });
    }

    public final void fetchDrasaFenList(String roomId) {
        this.roomApi.fetchDrasaFen2(roomId, new Callback<List<Integer>>() {

            @Override
            public final void onComplete(RequestError requestError, List<Integer> list) {
                DrasaFenView view = DrasaFenPresenter.this.getView();
                // The list is forwarded as received, even when requestError is set.
                view.onFetchDrasaFen(list);
            }
        });
    }

    public final void sendDrasaFen(String roomId, final long money, final long count) {
        this.roomApi.sendDrasaFen(roomId, money, count, new BooleanCallback() {

            @Override
            public final void onComplete(RequestError requestError, Boolean success) {
                DrasaFenView view = DrasaFenPresenter.this.getView();
                // The view is notified before any error toast, and a null success counts as false.
                // The create dialog relies on this call to re-enable its send button.
                view.onSendDrasaFen(money, count, success != null && success);
                if (requestError != null) {
                    ToastUtils.showLong(DrasaFenPresenter.this.getContext(), requestError.reason);
                    int code = requestError.code;
                }
            }
        });
    }

    /**
     * Lets a view override only the callbacks it needs.
     */
    public abstract static class DrasaFenViewAdapter implements DrasaFenView {
        @Override
        public void onClickDrasaFen(int index, ChatUser sender, int money, List<ChatUser> results) {
        }

        @Override
        public void onFetchBalance(int balance) {
        }

        @Override
        public void onFetchDrasaFen(List<Integer> list) {
        }

        @Override
        public void onSendDrasaFen(long money, long packetCount, boolean success) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void dimissLoading() {
        }
    }
}
