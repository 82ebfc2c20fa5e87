/*
 * Drives the VIP screen. Each action shows the loading indicator, calls VipRepository with a
 * callback, hides the indicator inside that callback and reports the result to UserVipView. The
 * view is fetched again inside each callback.
 */
package app.user.vip;

import app.level.json.LevelRechargeListParser;
import app.level.json.NobleLevelParser;
import app.net.service.VipRepository;
import app.recharge.RechargeLauncher;
import e.u.ui.ToastUtils;
import app.vip.PrivilegeInfo;
import app.vip.PrivilegeSelector;

import com.share.max.R;
import com.share.max.mvp.vip.UserVipView;
import com.simple.mvp.SafePresenter;

import java.util.List;

public class VipPresenter extends SafePresenter<UserVipView> {
    public VipRepository repository = new VipRepository();

    public void loadAllVipLevels() {
        getView().showLoading();
        repository.getAllVipLevels((error, data) -> {
            UserVipView vipView = getView();
            vipView.dimissLoading();

            // The same response is parsed twice: once into the privilege list and once into the
            // level selector.
            List<PrivilegeInfo> items = LevelRechargeListParser.getInstance().parse(data);
            PrivilegeSelector selector = NobleLevelParser.getInstance().parse(data);
            vipView = getView();
            vipView.onFetchAllVipLevel(items, selector);
        });
    }

    public void loadVipDetails(String levelId) {
        getView().showLoading();
        repository.getVipLevelDetail(levelId, (error, info2s) -> {
            UserVipView vipView = getView();
            vipView.dimissLoading();
            // The detail list reaches the view exactly as the repository returned it.
            vipView.onFetchVipDetails(info2s);
        });
    }

    public void claimCoins() {
        getView().showLoading();
        repository.loadVipCoin((error, boo) -> {
            getView().dimissLoading();
            // A null result counts as failure. A toast reports the outcome before the view is
            // told.
            boolean success = boo != null && boo;
            ToastUtils.showLong(getContext(),
                    success ? R.string.get_coins_success : R.string.get_coins_failed);
            getView().onGetCoin(success);
        });
    }

    public void purchaseVip(String priceId, String budgetSource) {
        getView().showLoading();
        repository.purchaseVip2(priceId, budgetSource, (error, result) -> {
            getView().dimissLoading();
            // Not enough balance: send the user to recharge
            if (error != null && error.code == 89001) {
                ToastUtils.showLong(getContext(), R.string.insufficient_balance);
                RechargeLauncher.launch("aristocracy");
            }
            // onPurchase still runs after the recharge screen opens, and a null result counts as
            // failure.
            boolean success = result != null && result;
            getView().onPurchase(success);
        });
    }
}
