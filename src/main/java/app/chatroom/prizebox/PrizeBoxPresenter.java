/*
 * Drives the prize box screen's network calls. Each method shows the view's loading state and
 * issues one repository request for a room or box. On completion it hides loading and hands the
 * result to the matching view callback. The error argument is never inspected, so the view
 * receives the result as delivered whether or not the request failed.
 */
package app.chatroom.prizebox;

import com.brivotec.chat.chatroom.prize_box.PrizeBoxView;
import com.brivotec.rank.bean.TalriLixItem;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatPrizeBoxRequest;
import app.chat.repo.ChatPrizeRankRequest;
import app.chatroom.model.TreasureBox;
import app.callback4.Callback;
import app.error2.RequestError;

import java.util.List;

import org.json.JSONObject;

public class PrizeBoxPresenter extends SafePresenter<PrizeBoxView> {

    public ChatPrizeBoxRequest prizeBoxRepo;
    public ChatPrizeRankRequest rankRepo;

    public PrizeBoxPresenter() {
        // The box list and the lottery draw both go through the box repository; rankings use a
        // separate one.
        this.prizeBoxRepo = new ChatPrizeBoxRequest();
        this.rankRepo = new ChatPrizeRankRequest();
    }

    /** 获取房间排行榜 */
    public void fetchPrizeRank(String roomId, int type) {
        getView().showLoading();
        // The requested type is passed back with the result so the view can tell which ranking it
        // received.
        this.rankRepo.fetchPrizeRank2(roomId, type, new Callback<List<TalriLixItem>>() {
            @Override
            public void onComplete(RequestError error, List<TalriLixItem> result) {
                getView().dimissLoading();
                getView().onFetchPrizeRank(type, result);
            }
        });
    }

    /** 获取奖励礼盒列表 */
    public void fetchPrizeBox(String roomId) {
        getView().showLoading();
        this.prizeBoxRepo.fetchPrizeDetail2(roomId, new Callback<List<TreasureBox>>() {
            @Override
            public void onComplete(RequestError error, List<TreasureBox> result) {
                getView().dimissLoading();
                getView().onFetchPrizeBox(result);
            }
        });
    }

    /** 领取奖励礼盒 */
    public void drawLottery(String prizeBoxId, String userId) {
        getView().showLoading();
        this.prizeBoxRepo.prizeLottery(prizeBoxId, userId, new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject result) {
                getView().dimissLoading();
                getView().onPrizeLottery(result);
            }
        });
    }

}
