/*
 * Wraps the store's goods endpoints of the GoodsApi service, using the base URL from
 * PurchaseManager. Each method builds a JSON body or query values, enqueues the call
 * asynchronously, and hands the reply to JsonObjectCallback with a parser that turns the JSON into
 * the type the caller's Callback expects. Purchases take a different path: the raw JSON goes to an
 * inner callback that checks for success, stores the returned coin balance through StoreManager,
 * and builds a new Goods from the original goods and the chosen plan before the caller is told.
 */
package store.goods.request;

import android.text.TextUtils;

import com.brivotec.store.domain.GameTabs;
import com.brivotec.store.domain.Goods;
import com.brivotec.store.net.api.GoodsApi;

import e.u.ui.JsonBuilder;
import iap.purchase.PurchaseManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.error2.RequestError;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import okhttp3.ResponseBody;
import retrofit2.Call;
import app.user.repository.BooleanCallback;
import app.store.StoreManager;
import app.store.parse.GameTabsParser;
import app.store.parse.GoodsDetailParser;
import app.store.parse.GoodsParser;
import goods.plan.GoodsPlan;

import java.util.List;

import org.json.JSONObject;

public class GoodsRequest extends BaseRestApi<GoodsApi> {

    public GoodsRequest() {
        super(PurchaseManager.getInstance().getBaseUrl());
    }

    //activate store goods
    public void activate(long goodsId, long warehouseId, Callback<Boolean> callback) {
        JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
        // Ids of zero or below are left out of the body, so passing 0 for both sends an empty JSON
        // object.
        if (goodsId > 0) {
            builder.put("id", goodsId);
        }
        if (warehouseId > 0) {
            builder.put("warehouse_id", warehouseId);
        }
        JSONObject jsonObject = builder.build();
        getApi().activateGoods(toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    //drop store goods
    public void dropGoods(long warehouseId, BooleanCallback callback) {
        JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
        // Unlike activate, the warehouse id is always sent, even when it is zero or negative.
        builder.put("warehouse_id", warehouseId);
        JSONObject jsonObject = builder.build();
        getApi().dropGoods(toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    //fetch expired goods list
    public void fetchExpiredList(String cursor, Callback<List<Goods>> callback) {
        // "expire" selects the expired list, where fetchMyList passes "normal"; the cursor is
        // passed through unchanged for paging.
        getApi().fetchExpiredGoodsList("expire", cursor).enqueue(new JsonObjectCallback<>(callback, GoodsParser.getInstance()));
    }

    //fetch goods detail
    public void fetchDetail(long goodsId, Callback<List<GoodsPlan>> callback) {
        getApi().fetchGoodsDetail(goodsId).enqueue(new JsonObjectCallback<>(callback, GoodsDetailParser.getInstance()));
    }

    //fetch store goods list
    public void fetchList(String cursor, Callback<List<Goods>> callback) {
        getApi().fetchGoodsList(cursor).enqueue(new JsonObjectCallback<>(callback, GoodsParser.getInstance()));
    }

    //fetch my store goods list
    public void fetchMyList(String cursor, Callback<List<Goods>> callback) {
        getApi().fetchMyGoodsList("normal", cursor).enqueue(new JsonObjectCallback<>(callback, GoodsParser.getInstance()));
    }

    //fetch room lock details
    public void fetchRoomLockDetail(Callback<List<GoodsPlan>> callback) {
        // Uses the detail endpoint with a fixed key instead of a numeric goods id, and parses the
        // reply the same way as fetchDetail.
        getApi().fetchGoodsDetail("room_lock").enqueue(new JsonObjectCallback<>(callback, GoodsDetailParser.getInstance()));
    }

    //fetch game tabs
    public void fetchGameTabs(Callback<GameTabs> callback) {
        getApi().fetchGameTabs().enqueue(new JsonObjectCallback<>(callback, GameTabsParser.getInstance()));
    }

    //purchase goods for oneself
    public void purchase(Goods goods, GoodsPlan plan, Callback<Goods> callback) {
        // An empty receiver id makes purchaseGoods take the self-purchase branch.
        purchaseGoods(goods, plan, "", callback);
    }

    //purchase goods, as a gift when a receiver id is given
    public void purchaseGoods(final Goods goods, final GoodsPlan plan, final String receiverId, final Callback<Goods> callback) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("detail_id", plan.planId);
        Call<ResponseBody> goodsResultApiCall;
        // TextUtils.isEmpty treats null and "" alike, so both go to the plain purchase endpoint.
        if (TextUtils.isEmpty(receiverId)) {
            goodsResultApiCall = getApi().purchaseGoods(toJsonBody(builder.build()));
        } else {
            // A receiver id that is not a number, such as "abc", leaves receiver_id out of the
            // body, but the request still goes to the gift endpoint.
            try {
                builder.put("receiver_id", Long.parseLong(receiverId));
            } catch (Exception e) {
                // ignored
            }
            goodsResultApiCall = getApi().purchaseGiftGoods(toJsonBody(builder.build()));
        }
        Callback<JSONObject> apiCallback = new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject result) {
                Goods respGoods = null;
                // The returned Goods stays null unless BooleanParser reports success, so callers
                // must handle a null result alongside the error.
                if (BooleanParser.getInstance().parse(result)) {
                    // A missing "assets" field yields -1, so the stored coin balance is updated
                    // only when the server sends a value of zero or more.
                    long coins = result.optLong("assets", -1);
                    if (coins >= 0) {
                        StoreManager.getInstance().saveTime(coins, "coin");
                    }
                    // Name, types and duration are copied from the request's goods and plan rather
                    // than read from the reply; purchaseTag records the receiver id, which is ""
                    // for a self-purchase.
                    respGoods = new Goods(goods.id);
                    respGoods.endTime = result.optLong("warehouse_id");
                    respGoods.duration = plan.days;
                    respGoods.desc = plan.desc;
                    respGoods.tabType = goods.tabType;
                    respGoods.goodsType = goods.goodsType;
                    respGoods.name = goods.name;
                    respGoods.purchaseTag = receiverId;
                }
                if (null != callback) {
                    callback.onComplete(error, respGoods);
                }
            }
        };
        // DefaultMapper passes the JSON through, so the inner callback can read both the success
        // flag and the extra fields.
        goodsResultApiCall.enqueue(new JsonObjectCallback<>(apiCallback, DefaultMapper.getInstance()));
    }
}
