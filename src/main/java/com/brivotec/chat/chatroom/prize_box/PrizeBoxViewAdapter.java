/*
 * Empty bodies for the loading and prize box callbacks, so each dialog overrides only what it
 * uses: LotteryBoxDialog the draw result, PrizeBoxDialog the loading, box and ranking callbacks.
 */
package com.brivotec.chat.chatroom.prize_box;

import com.brivotec.rank.bean.TalriLixItem;

import app.chatroom.model.TreasureBox;

import java.util.List;

import org.json.JSONObject;

public abstract class PrizeBoxViewAdapter implements PrizeBoxView {

    @Override
    public void showLoading() {

    }

    @Override
    public void dimissLoading() {

    }

    @Override
    public void onFetchPrizeBox(List<TreasureBox> datas) {

    }

    @Override
    public void onFetchPrizeRank(int boxLevel, List<TalriLixItem> datas) {

    }

    @Override
    public void onPrizeLottery(JSONObject prize) {

    }
}
