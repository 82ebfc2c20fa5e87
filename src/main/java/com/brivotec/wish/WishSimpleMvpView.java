/*
 * No-op implementation of every WishMvpView callback, including the loading pair. Each screen's
 * anonymous view, as in the create, list and select screens, overrides only the callbacks it uses.
 */
package com.brivotec.wish;

import com.brivotec.domain.Wish;

import app.chatroom.model.RoomStatus;
import app.gift.model.GiftInfo;

import java.util.List;

public abstract class WishSimpleMvpView implements WishMvpView {

    @Override
    public void onFetchGiftList(List<GiftInfo> giftList) {

    }

    @Override
    public void onQueryWish(Wish wish) {

    }

    @Override
    public void onAddWish(boolean result) {

    }

    @Override
    public void onRemoveWish(boolean result) {

    }

    @Override
    public void onUserWishInfo(RoomStatus status) {

    }

    @Override
    public void onFetchWishes(List<Wish> wishes, String status) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dimissLoading() {

    }
}
