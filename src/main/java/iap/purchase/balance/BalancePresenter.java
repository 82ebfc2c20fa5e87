/*
 * Fetches wallet assets through PurchaseOrderService and passes the error and assets unchanged to
 * onLoadBalanceComplete on whatever m() returns.
 */
package iap.purchase.balance;

import com.brivotec.iap.balance.BalanceMvpView;
import com.simple.mvp.SafePresenter;

import payment.api.PurchaseOrderService;

public class BalancePresenter extends SafePresenter<BalanceMvpView> {
    public PurchaseOrderService repository = new PurchaseOrderService();

    public void loadBalance() {
        repository.fetchWalletAssets((error, assets) -> m().onLoadBalanceComplete(error, assets));
    }
}
