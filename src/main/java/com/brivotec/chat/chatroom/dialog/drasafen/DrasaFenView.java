package com.brivotec.chat.chatroom.dialog.drasafen;

import com.brivotec.domain.ChatUser;
import com.simple.mvp.views.LoadingMvpView;

import java.util.List;

/**
 * One callback for each DrasaFenPresenter request.
 */
public interface DrasaFenView extends LoadingMvpView {
    /**
     * index is the one passed to openDrasaFen; receiveCoin comes from receive_coin.
     */
    void onClickDrasaFen(int index, ChatUser sender, int receiveCoin, List<ChatUser> receivers);

    void onFetchBalance(int balance);

    void onFetchDrasaFen(List<Integer> redPockets);

    void onSendDrasaFen(long money, long count, boolean success);
}
