/*
 * Callbacks from the prize box presenter: the list of boxes, the ranking for one box level, and
 * the result of a lottery draw, on top of loading state.
 */
package com.brivotec.chat.chatroom.prize_box;

import com.brivotec.rank.bean.TalriLixItem;
import com.simple.mvp.views.LoadingMvpView;

import app.chatroom.model.TreasureBox;

import java.util.List;

import org.json.JSONObject;

public interface PrizeBoxView extends LoadingMvpView {

    //获取拥有的奖品
    void onFetchPrizeBox(List<TreasureBox> datas);

    //获取宝箱的贡献榜单
    void onFetchPrizeRank(int boxLevel, List<TalriLixItem> datas);

    //获取宝箱的奖品
    void onPrizeLottery(JSONObject prize);

}
