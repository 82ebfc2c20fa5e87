/*
 * Fetches diamond and game-coin data: transaction records, monthly recharge stats and the coin
 * exchange rate, and performs a coin exchange. Record requests all go through fetchRecords, which
 * builds the query map and routes by direction to fetchIncomeRecords or fetchOutcomeRecords. Those
 * methods pick the endpoint by model id and parse the array with TransactionRecordParser, setting
 * rechargeListener on the parser first for game-coin records. The other methods map single fields
 * of a JSON response to numbers for the caller.
 */
package app.chat.repo;

import com.brivotec.network.api.ChatRechargeApi;

import app.chat.json.DiamondRecordCallback;
import game.bridge.GameManager;
import e.u.payment.model.TransactionRecord;
import e.u.payment.parser.TransactionRecordParser;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import e.u.ui.JsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChatRechargeRequest extends BaseRestApi<ChatRechargeApi> {

    /**
     * Set on TransactionRecordParser only for model 258 requests.
     */
    public DiamondRecordCallback rechargeListener = new DiamondRecordCallback();

    public ChatRechargeRequest() {
        super(GameManager.getInstance().getGameId());
    }

    public void getCoinForCard2(Callback<Boolean> callback) {
        // No body is sent; the outcome is read by BooleanParser.
        this.getApi().getCoinForCard().enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }


    public void fetchCrystalOutcomeRecords2(int type, Callback<List<TransactionRecord>> callback, int size) {
        // Model 258 (game coin records, for the game coin tab) with no read_tag, so this fetches
        // from the start.
        this.fetchRecords(258, type, callback, 0, size);
    }

    /**
     * modelId: 257 水晶记录，258 游戏币记录；page: 1 收入，2 支出
     */
    public final void fetchRecords(int modelId, int page, Callback<List<TransactionRecord>> callback, long relativeId,
                              int position) {

        // read_tag is added only for a positive relativeId, so 0 requests from the start; count is
        // always set from position, e.g. relativeId 0 and position 20 gives {count=20}.
        HashMap<String, String> params = new HashMap<>();
        if (relativeId > 0) {
            params.put("read_tag", String.valueOf(relativeId));
        }
        params.put("count", String.valueOf(position));

        // A page value other than 1 or 2 matches no case, so no request is made and the callback
        // is never called.
        switch (page) {
            case 1:
                fetchIncomeRecords(modelId, params, callback);
                break;
            case 2:
                fetchOutcomeRecords(modelId, params, callback);
                break;
        }
    }

    public final void fetchOutcomeRecords(int modelId, HashMap<String, String> params, Callback<List<TransactionRecord>> callback) {
        retrofit2.Call apiCall = null;
        JsonArrayCallback<List<TransactionRecord>> listener = null;
        // Model ids other than 257 and 258 leave apiCall null, and the guard below then skips the
        // request without calling back.
        switch (modelId) {
            case 257:
                apiCall = getApi().fetchCrystalOutcomeRecords(params);
                listener = new JsonArrayCallback<>(callback, TransactionRecordParser.getInstance());
                break;
            case 258:
                // Set before the call so the listener is already in place when the response is
                // parsed.
                TransactionRecordParser.getInstance().setListener(rechargeListener);
                apiCall = getApi().fetchGameCoinOutcome(params);
                listener = new JsonArrayCallback<>(callback, TransactionRecordParser.getInstance());
                break;
        }if (apiCall != null) {
            apiCall.enqueue(listener);
        }
    }

    public final void fetchIncomeRecords(int modelId, HashMap<String, String> params, Callback<List<TransactionRecord>> callback) {
        retrofit2.Call apiCall = null;
        JsonArrayCallback<List<TransactionRecord>> listener = null;
        switch (modelId) {
            case 257:
                apiCall = getApi().fetchCrystalIncomeRecords(params);
                listener = new JsonArrayCallback<>(callback, TransactionRecordParser.getInstance());
                break;
            case 258:
                TransactionRecordParser.getInstance().setListener(rechargeListener);
                apiCall = getApi().fetchGameCoinIncome(params);
                listener = new JsonArrayCallback<>(callback, TransactionRecordParser.getInstance());
                break;
            default:
                break;
        }
        if (apiCall != null) {
            apiCall.enqueue(listener);
        }
    }

    public void fetchCrystalIncomeRecords2(int type, Callback<List<TransactionRecord>> callback, int size) {
        // Passes model 257, which the fetchRecords note lists as crystal records.
        this.fetchRecords(257, type, callback, 0, size);
    }

    public void fetchRechargeStats2(Callback<Integer> callback) {
        Callback<JSONObject> listener = (error, json) -> {
            if (callback != null) {
                // optInt yields 0 when "month" is missing; a missing response also gives 0, passed
                // along with the error.
                callback.onComplete(error, json != null ? json.optInt("month") : 0);
            }
        };
        this.getApi().fetchRechargeStats().enqueue(new JsonObjectCallback<>(listener, DefaultMapper.getInstance()));
    }

    public void exchangeGameCoin2(long needCoinUpdate, Callback<JSONObject> callback) {
        JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
        // needCoinUpdate is the coin amount, sent as {"coin": n}.
        builder.put("coin", needCoinUpdate);
        this.getApi().exchangeGameCoin(toJsonBody(builder.build())).enqueue(new JsonObjectCallback<>(callback,
                DefaultMapper.getInstance()));
    }

    public void queryExchangeRate2(Callback<Integer> callback) {
        Callback<JSONObject> listener = (error, json) -> {
            if (callback != null) {
                // -1 marks a missing response; an absent key still gives 0.
                callback.onComplete(error, json != null ? json.optInt("coin_to_diamond") : -1 );
            }
        };
        this.getApi().queryExchangeRate().enqueue(new JsonObjectCallback<>(listener, DefaultMapper.getInstance()));
    }

    public void fetchCrystalOutcomeRecordsByTag(int type, Callback<List<TransactionRecord>> callback, long page, int size) {
        // Works like fetchCrystalOutcomeRecords2, but page is the read_tag cursor, so a page of 0
        // or less starts from the beginning.
        this.fetchRecords(258, type, callback, page, size);
    }

    public void fetchCrystalIncomeRecordsByTag(int type, Callback<List<TransactionRecord>> callback, long page, int size) {
        // page is the read_tag cursor here and size the count; model 257 as in
        // fetchCrystalIncomeRecords2.
        this.fetchRecords(257, type, callback, page, size);
    }
}
