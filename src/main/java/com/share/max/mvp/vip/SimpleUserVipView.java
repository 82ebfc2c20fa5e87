/*
 * Gives every UserVipView callback an empty body, so a screen overrides only the callbacks it
 * needs and the rest are ignored. Both UserVipActivity and UserVipListFragment build their views
 * from it.
 */
package com.share.max.mvp.vip;

import app.vip.PrivilegeInfo;
import app.vip.PrivilegeSelector;
import app.vip.VipUrlBuilder;

import java.util.List;

public abstract class SimpleUserVipView implements UserVipView{

    @Override
    public void onFetchAllVipLevel(List<PrivilegeInfo> infoList, PrivilegeSelector selector) {

    }

    @Override
    public void onPurchase(boolean success) {

    }

    @Override
    public void onFetchVipDetails(List<VipUrlBuilder> urlList) {

    }

    @Override
    public void onGetCoin(boolean success) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dimissLoading() {

    }
}
