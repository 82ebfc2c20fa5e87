/*
 * Loads the recharge screen's data and passes it to a RechargeRefreshMvpView. loadAccountSummary
 * fetches the plan through RechargeRepository and hands the options, coin balance and pending
 * count to the view. It keeps the balance in the balance field, then calls loadRechargeOptions to
 * ask the PurchaseManager's SKU query callback for store prices. Once displayPrice is filled in,
 * the same options go back to the view. Separate calls check gifts, prepared-order payment and
 * transfer availability, and addBalance changes the stored balance locally without a request.
 */
package com.brivotec.payment.ui.recharge;

import com.brivotec.payment.domain.RechargeOption;
import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.RefreshMvpView;

import iap.purchase.PurchaseManager;
import iap.purchase.ResultCallback;
import e.u.ui.CollectionUtils;
import e.u.payment.model.RechargePlan;
import recharge.data.RechargeRepository;
import e.u.payment.parser.RechargePlanParser;
import app.callback4.Callback;
import app.error2.RequestError;
import app.core.net.parser.BooleanParser;
import net.parser.JsonParser;
import app.user.repository.BooleanCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class RechargePresenter extends SafePresenter<RechargePresenter.RechargeRefreshMvpView> {
    public RechargeRepository rechargeApi;
    /**
     * Coin balance from the last successful loadAccountSummary; addBalance adds onto it, so it
     * stays 0 until a summary load succeeds.
     */
    public long balance;

    public RechargePresenter() {
        this.rechargeApi = new RechargeRepository();
    }

    /**
     * Does nothing when no SKU query callback is registered or CollectionUtils.isEmpty reports the
     * list empty. Otherwise it queries prices for every option id and, in the result, fills
     * displayPrice on the same RechargeOption objects before refreshing the view with them.
     */
    public void loadRechargeOptions(List<RechargeOption> rechargeOptions) {
        if (PurchaseManager.getInstance().getSkuQueryCallback() == null) {
            return;
        }
        if (CollectionUtils.isEmpty(rechargeOptions)) {
            return;
        }
        List<String> skuList = new ArrayList<>();
        for (RechargeOption item : rechargeOptions) {
            skuList.add(item.id);
        }
        // Prices are looked up by the option id. For example, "0.99" with currency "USD" gives
        // displayPrice "0.99 USD".
        PurchaseManager.getInstance().getSkuQueryCallback().querySkus(skuList, new ResultCallback() {
            @Override
            public void onResult(Map<String, String> costsMap, String currency) {
                for (RechargeOption option : rechargeOptions) {
                    option.displayPrice = costsMap.get(option.id) + " " + currency;
                }
                m().onRefreshDataSet(rechargeOptions);
            }
        });
    }

    /**
     * The type argument is not sent with the request; it is only passed back unchanged to
     * onQueryGifts.
     */
    public void loadGifts(long uid, String type) {
        this.rechargeApi.queryRechargeGift2(uid, new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject response) {
                // The whole response is forwarded only when BooleanParser reports true; otherwise
                // the view receives null, and error is never inspected.
                JSONObject gifts = Boolean.valueOf(BooleanParser.getInstance().parse(response)).booleanValue() ? response : null;
                RechargePresenter.this.m().onQueryGifts(type, gifts);
            }
        });
    }

    /**
     * Parses the reply with createResponseParser. A null plan or any error reports onLoadFailed
     * and stops. On success the view first gets the options without store prices, and
     * loadRechargeOptions later refreshes the same list with displayPrice set.
     */
    public void loadAccountSummary() {
        this.rechargeApi.loadRechargePlans(new Callback<RechargePlan>() {
            @Override
            public void onComplete(RequestError error, RechargePlan data) {
                if (data == null || error != null) {
                    RechargePresenter.this.m().onLoadFailed();
                    return;
                }
                RechargePresenter.this.m().onRefreshDataSet(data.getOptions());
                RechargePresenter.this.m().onLoadBalance(data.coins);
                RechargePresenter.this.m().onLoadPendingCount(data.pendingTransCount);
                // Stored so later addBalance calls add onto the server value.
                RechargePresenter.this.balance = data.coins;
                RechargePresenter.this
                        .loadRechargeOptions(data.getOptions());
            }
        }, createResponseParser());
    }

    public void checkPayPreparedOrderEnable() {
        this.rechargeApi.verifyPayPreparedOrderEnable2(new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean result) {
                // A null result counts as false, just like an explicit false; the error itself is
                // not examined.
                RechargePresenter.this.m().onVerifyPayPreparedOrderEnableComplete(result != null && result);
            }
        });
    }

    public void checkTransferEnable() {
        this.rechargeApi.verifyTransactionEnable2(new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean result) {
                // Same rule as checkPayPreparedOrderEnable: a null result reaches the view as
                // false.
                RechargePresenter.this.m().onVerifyTransferEnableComplete(result != null && result);
            }
        });
    }

    /**
     * Groups digits in threes with commas, whatever the device locale, because of Locale.US; for
     * example 1234567 gives "1,234,567" and 999 gives "999".
     */
    public static String formatAmount(long amount) {
        BigDecimal big = new BigDecimal(amount);
        return new DecimalFormat(",###,###", new DecimalFormatSymbols(Locale.US)).format(big);
    }

    /**
     * Adds a delta to the stored balance and shows the new total without any request; for example
     * a stored 100 plus 50 shows 150.
     */
    public void addBalance(long balance) {
        this.balance += balance;
        m().onLoadBalance(this.balance);
    }

    /**
     * Public and non-final, so a subclass can return another parser for the summary request.
     */
    public JsonParser<RechargePlan, JSONObject> createResponseParser() {
        return new RechargePlanParser();
    }

    /**
     * onRefreshDataSet comes from RefreshMvpView and can be called twice per summary load: once
     * with the plain options, then again with prices.
     */
    public interface RechargeRefreshMvpView extends RefreshMvpView<RechargeOption> {
        void onLoadBalance(long balance);

        void onLoadFailed();

        void onLoadPendingCount(int pendingCount);

        void onQueryGifts(String type, JSONObject gifts);

        void onVerifyPayPreparedOrderEnableComplete(boolean enabled);

        void onVerifyTransferEnableComplete(boolean enabled);
    }
}
