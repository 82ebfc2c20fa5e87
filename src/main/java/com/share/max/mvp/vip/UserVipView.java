/*
 * Callbacks a VipPresenter delivers to an attached screen: the level list with the user's held
 * privilege, purchase and coin-claim outcomes, and one level's detail entries.
 */
package com.share.max.mvp.vip;

import com.simple.mvp.views.LoadingMvpView;

import app.vip.PrivilegeInfo;
import app.vip.PrivilegeSelector;
import app.vip.VipUrlBuilder;

import java.util.List;

public interface UserVipView extends LoadingMvpView {

    void onFetchAllVipLevel(List<PrivilegeInfo> infoList, PrivilegeSelector selector);

    void onPurchase(boolean success);

    void onFetchVipDetails(List<VipUrlBuilder> urlList);

    void onGetCoin(boolean success);
}
