/*
 * Wraps the RechargeApi endpoints for recharge, payment-method, pending-order, transaction-record,
 * gift, transfer and enable checks. Each method builds query parameters or a JSON body, gets the
 * Retrofit API from BaseOrderApi.getApi() and enqueues the call with a JSON array or object
 * callback. That callback runs the chosen parser and hands the result to the caller's Callback.
 * Every method returns at once and the result arrives later.
 */
package recharge.data;

import android.text.TextUtils;

import com.brivotec.payment.domain.RechargeOption;
import com.brivotec.payment.http.api.RechargeApi;

import e.u.session.DefaultSession;
import app.user.repository.BooleanCallback;
import e.u.ui.JsonBuilder;
import payment.api.BaseOrderApi;
import iap.purchase.model.ProductItem;
import net.draberex.BaseRestApi;
import app.callback4.Callback;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import net.parser.JsonParser;
import e.u.payment.parser.PaymentGatewayParser;
import e.u.payment.parser.PurchaseStatusListParser;
import e.u.payment.parser.PurchaseStatusParser;
import e.u.payment.parser.RechargeOptionListParser;
import e.u.payment.parser.TransactionRecordParser;
import e.u.payment.model.PurchaseStatus;
import e.u.payment.model.RechargePlan;
import e.u.payment.model.TransactionRecord;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RechargeRepository extends BaseOrderApi<RechargeApi> {

    /**
     * readTag and count go out as string query parameters. Type selects the endpoint: 1 for income
     * records, 2 for outcome records, and any other value, such as 0 or 5, for recharge records.
     * All three use TransactionRecordParser.
     */
    public void loadTransactionRecords(int type, final Callback<List<TransactionRecord>> callback, long readTag, int count) {
        HashMap<String, String> params = new HashMap<>();
        params.put("read_tag", String.valueOf(readTag));
        params.put("count", String.valueOf(count));
        retrofit2.Call<okhttp3.ResponseBody> element;
        JsonArrayCallback jsonListCallback;
        // type 1: income records, 2: outcome records, anything else: recharge records
        if (type == 1) {
            element = getApi().fetchIncomeRecords(params);
            jsonListCallback = new JsonArrayCallback(callback, TransactionRecordParser.getInstance());
        } else if (type != 2) {
            element = getApi().fetchRechargeRecords(params);
            jsonListCallback = new JsonArrayCallback(callback, TransactionRecordParser.getInstance());
        } else {
            element = getApi().fetchOutcomeRecords(params);
            jsonListCallback = new JsonArrayCallback(callback, TransactionRecordParser.getInstance());
        }
        element.enqueue(jsonListCallback);
    }

    public void loadPaymentList(String rechargeOption, long limit, Callback<List<ProductItem>> callback) {
        retrofit2.Call<okhttp3.ResponseBody> element;
        // A positive limit uses the limited endpoint and ignores rechargeOption. A limit of 0 or
        // below fetches by the option id instead. Both paths parse with PaymentGatewayParser.
        if (limit > 0) {
            element = getApi().fetchPaymentListLimited(limit);
            element.enqueue(new JsonArrayCallback<>(callback, new PaymentGatewayParser()));
            return;
        }
        element = getApi().fetchPaymentList(rechargeOption);
        element.enqueue(new JsonArrayCallback<>(callback, new PaymentGatewayParser()));
    }

    public void loadPendingRecordDetail(long orderId, Callback<PurchaseStatus> callback) {
        getApi().fetchPendingRecordDetail(orderId).enqueue(new JsonObjectCallback<>(callback, new PurchaseStatusParser()));
    }

    public void loadPendingRecords(Callback<List<PurchaseStatus>> callback) {
        getApi().fetchRechargePendingRecords().enqueue(
                new JsonArrayCallback(callback, new PurchaseStatusListParser()));
    }

    public void loadPreparedOrders(int count, Callback<List<RechargeOption>> callback) {
        // An empty read tag means no read_tag parameter is sent, which asks for the list from its
        // start.
        this.loadPreparedOrdersFrom("", count, callback);
    }

    public void loadPreparedOrdersFrom(String readTag, int count, Callback<List<RechargeOption>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // A null or empty readTag omits the parameter entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(readTag)) {
            params.put("read_tag", readTag);
        }
        params.put("count", String.valueOf(count));
        getApi().fetchPreparedOrders(params).enqueue(new JsonObjectCallback<List<RechargeOption>>(callback, new RechargeOptionListParser()));
    }

    /**
     * The caller supplies the parser, so the plan's JSON shape is decided outside this class.
     */
    public void loadRechargePlans(Callback<RechargePlan> callback, JsonParser<RechargePlan, JSONObject> httpResponseParser) {
        getApi().fetchRechargePlans().enqueue(new JsonObjectCallback<>(callback, httpResponseParser));
    }

    /**
     * Same endpoint choice as loadTransactionRecords, but it sends only count and no read_tag.
     */
    public void loadRecordsByCount(int type, final Callback<List<TransactionRecord>> callback, int count) {
        HashMap<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        retrofit2.Call<okhttp3.ResponseBody> element;
        JsonArrayCallback jsonListCallback;
        // type 1: income records, 2: outcome records, anything else: recharge records
        if (type == 1) {
            element = getApi().fetchIncomeRecords(params);
            jsonListCallback = new JsonArrayCallback(callback, TransactionRecordParser.getInstance());
        } else if (type != 2) {
            element = getApi().fetchRechargeRecords(params);
            jsonListCallback = new JsonArrayCallback(callback, TransactionRecordParser.getInstance());
        } else {
            element = getApi().fetchOutcomeRecords(params);
            jsonListCallback = new JsonArrayCallback(callback, TransactionRecordParser.getInstance());
        }
        element.enqueue(jsonListCallback);
    }

    /**
     * Sends transaction_id in a JSON body and returns the response object through DefaultMapper.
     */
    public void queryRechargeGift2(long transactionId, Callback<JSONObject> callback) {
        JsonBuilder.JsonParamsBuilder jsonParamsBuilder = new JsonBuilder.JsonParamsBuilder();
        jsonParamsBuilder.put("transaction_id", transactionId);
        getApi().queryRechargeGift(BaseRestApi.toJsonBody(jsonParamsBuilder.build())).enqueue(
                new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    /**
     * The sender id comes from the current session user; str is sent as receiver_id and i as the
     * coin count. The reply is parsed to a boolean.
     */
    public void transferCoins(String str, int i, BooleanCallback booleanCallback) {
        JsonBuilder.JsonParamsBuilder jsonParamsBuilder = new JsonBuilder.JsonParamsBuilder();
        jsonParamsBuilder.put("sender_id", DefaultSession.getInstance().getCurrentUser().id);
        jsonParamsBuilder.put("receiver_id", str);
        jsonParamsBuilder.put("coin", i);

        getApi().transfer(BaseRestApi.toJsonBody(jsonParamsBuilder.build())).enqueue(new JsonObjectCallback<>(booleanCallback, BooleanParser.getInstance()));
    }

    /**
     * Asks the server whether paying a prepared order is allowed and reports the parsed boolean.
     */
    public void verifyPayPreparedOrderEnable2(BooleanCallback booleanCallback) {
        getApi().verifyPayPreparedOrderEnable().enqueue(
                new JsonObjectCallback<>(booleanCallback, BooleanParser.getInstance()));
    }

    /**
     * Asks the server whether transactions are allowed and reports the parsed boolean.
     */
    public void verifyTransactionEnable2(BooleanCallback booleanCallback) {
        getApi().verifyTransactionEnable().enqueue(
                new JsonObjectCallback<>(booleanCallback, BooleanParser.getInstance()));
    }
}
