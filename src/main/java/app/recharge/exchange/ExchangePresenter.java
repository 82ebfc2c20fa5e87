/*
 * A presenter that drives an exchange view through three asynchronous requests: exchanging coins,
 * loading the wallet balance and querying the exchange rate. The exchange and rate requests show a
 * loading state and hide it in their callbacks, and results are passed to the view. Each exchange
 * attempt is also reported to analytics with its type and whether it succeeded.
 */
package app.recharge.exchange;

import com.brivotec.recharge.game.ExchangeView;
import com.simple.mvp.SafePresenter;

import app.chat.analytics.EventTracker;
import app.chat.repo.ChatRechargeRequest;
import app.callback4.Callback;
import app.error2.RequestError;
import payment.api.PurchaseOrderService;
import iap.purchase.model.CoinBalance;

import org.json.JSONObject;

public final class ExchangePresenter extends SafePresenter<ExchangeView> {
	public final ChatRechargeRequest exchangeApi = new ChatRechargeRequest();
	public final PurchaseOrderService balanceModel = new PurchaseOrderService();

	public final void exchange(long coins, final String type) {
		this.getView().showLoading();
		exchangeApi.exchangeGameCoin2(coins, new Callback<JSONObject>() {
			@Override
			public final void onComplete(RequestError error, JSONObject json) {
				// Success is judged only by a non-null JSON body, and optLong reads any missing
				// field as 0.
				if (json != null) {
					long addCoin = json.optLong("add_diamond");
					long totalCoin = json.optLong("total_diamond");
					ExchangePresenter.this.getView().onExchangeComplete(addCoin, totalCoin);
				}

				ExchangePresenter.this.getView().dimissLoading();
				// Loading is hidden before the event is recorded, whatever the outcome.
				boolean success = json != null;
				EventTracker.exchangeGameCoin(type, success);
			}
		});
	}

	public final void loadBalance() {
		this.balanceModel.fetchWalletAssets(new Callback<CoinBalance>() {
			@Override
			public void onComplete(RequestError error, CoinBalance balance) {
				// The error and balance are passed on unchanged, so the view must handle a failed
				// load itself.
				ExchangePresenter.this.getView().onLoadBalanceComplete(error, balance);
			}
		});
	}

	public final void loadExchangeRate() {
		this.getView().showLoading();
		this.exchangeApi.queryExchangeRate2(new Callback<Integer>() {
			@Override
			public final void onComplete(RequestError error, Integer result) {
				// The result is passed to the view unchanged, even when it is null.
				ExchangePresenter.this.getView().onQueryExchangeRate(result);
				ExchangePresenter.this.getView().dimissLoading();
			}
		});
	}
}
