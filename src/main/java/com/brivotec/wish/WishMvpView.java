/*
 * Callbacks a screen receives from WishPresenter after attachView, on top of the showLoading and
 * dimissLoading pair inherited from LoadingMvpView.
 */
package com.brivotec.wish;

import com.brivotec.domain.Wish;
import com.simple.mvp.views.LoadingMvpView;

import app.chatroom.model.RoomStatus;
import app.gift.model.GiftInfo;

import java.util.List;

public interface WishMvpView extends LoadingMvpView {

    void onFetchGiftList(List<GiftInfo> giftList);

    void onQueryWish(Wish wish);

    void onAddWish(boolean result);

    void onRemoveWish(boolean result);

    void onUserWishInfo(RoomStatus status);

    void onFetchWishes(List<Wish> wishes, String status);

}
