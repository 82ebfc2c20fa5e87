/*
 * Extends the shared recharge presenter for the chat wallet. It builds ChatRechargeOption items
 * from the plan JSON, loads gifts, claims coins for a card, and adds amounts to the running
 * balance. createResponseParser supplies the parser the base class uses, so every plan option it
 * builds is a ChatRechargeOption. Results go to the attached view, and the card-claim result also
 * shows toasts.
 */
package com.brivotec.recharge;

import com.brivotec.chat.R;
import com.brivotec.payment.ui.recharge.RechargePresenter;

import app.chat.repo.ChatRechargeRequest;
import app.callback4.Callback;
import app.error2.RequestError;
import app.core.net.parser.BooleanParser;
import net.parser.JsonParser;
import e.u.payment.parser.RechargePlanParser;
import recharge.data.RechargeRepository;
import e.u.payment.model.RechargePlan;
import app.user.repository.BooleanCallback;
import e.u.ui.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRechargePresenter extends RechargePresenter {

    public ChatRechargeRequest coinPurchaser = new ChatRechargeRequest();
    public RechargeRepository giftRepository = new RechargeRepository();

    public interface ChatRechargeView extends RechargeRefreshMvpView {
        void onGetCoinSuccess();
    }

    public static class ChatRechargeOptionParser extends RechargePlanParser {
        @Override
        public void parseOptions(JSONArray jsonArray, RechargePlan option) {
            // Entries that are not JSON objects are skipped. Missing keys take the opt defaults: 0
            // for numbers, false for flags, "" for strings, and "" for discount as given
            // explicitly.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    ChatRechargeOption item = new ChatRechargeOption(object.optString("id"),
                            (float) object.optDouble("price"), object.optString("unit"));
                    item.coin = object.optLong("coin");
                    item.label = object.optInt("label");
                    item.discount = object.optString("discount", "");
                    item.canPurchase = object.optBoolean("can_purchase");
                    item.rewardCoin = object.optInt("reward_coin");
                    item.type = object.optString("type");
                    item.duration = object.optInt("duration");
                    item.leftDuration = object.optInt("left_duration");
                    item.durationType = object.optString("duration_type");
                    item.tag = object.optString("tag");
                    item.buyStatus = object.optString("buy_status");
                    item.dailyStatus = object.optBoolean("daily_status");
                    item.dailyCoin = object.optInt("daily_coin");
                    option.addOption(item);
                }
            }
        }
    }

    @Override
    public void loadGifts(long userId, final String tabName) {
        giftRepository.queryRechargeGift2(userId, new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject jsonObject) {
                // The parsed flag decides whether the view gets the JSON or null for this tab. The
                // error argument is not examined.
                boolean success = BooleanParser.getInstance().parse(jsonObject);
                getMvpView().onQueryGifts(tabName, success ? jsonObject : null);
            }
        });
    }

    public void requestCoinPurchase() {
        coinPurchaser.getCoinForCard2(new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean aBoolean) {
                // The success toast and onGetCoinSuccess happen only when the answer is true and
                // the view is a ChatRechargeView.
                if (aBoolean != null && aBoolean && getMvpView() instanceof ChatRechargeView) {
                    ToastUtils.showLong(getContext(), R.string.get_coins_success);
                    ((ChatRechargeView) getMvpView()).onGetCoinSuccess();
                } else if (error != null) {
                    // Only these two error codes produce a toast. Any other code, or a false
                    // answer without an error, shows nothing.
                    switch (error.code) {
                        case 92014:
                            ToastUtils.showLong(getContext(), R.string.have_got_coins_tips);
                            break;
                        case 92013:
                            ToastUtils.showLong(getContext(), R.string.get_coins_failed);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void addBalance(long coinAmount)
    {
        // Adds to the balance field of the base class and pushes the new total to the view. For
        // example, 100 plus 50 sends 150, and a negative amount lowers the total.
        balance += coinAmount;
        getMvpView().onLoadBalance(balance);
    }

    @Override
    public JsonParser<RechargePlan, JSONObject> createResponseParser() {
        return new ChatRechargeOptionParser();
    }


}
