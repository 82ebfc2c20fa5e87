/*
 * Runs the wish screens by passing each request to WishRepository or GiftRepository and handing
 * the result to the attached WishMvpView from the completion callback. The remove, add, gift-list
 * and wish-list calls show loading first and dismiss it in the callback whether or not the request
 * failed. queryWish and fetchUserWishInfo run without a loading indicator.
 */
package app.wish;

import com.brivotec.domain.Wish;
import com.brivotec.wish.WishMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.WishRepository;
import app.chatroom.model.RoomStatus;
import app.gift.model.GiftInfo;
import gift.network.GiftRepository;
import app.callback4.BaseCallback;
import app.callback4.Callback;
import app.error2.RequestError;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;

import java.util.List;

public class WishPresenter extends SafePresenter<WishMvpView> {

    public WishRepository wishRepo = new WishRepository();
    public GiftRepository giftManager = new GiftRepository();

    public void queryWish(int wishId) {
        this.wishRepo.queryWish2(wishId, new Callback<Wish>() {
            @Override
            public void onComplete(RequestError requestError, Wish wish) {
                // A null or invalid wish, or any request error, produces no view call at all.
                if (wish != null && wish.isValid()) {
                    WishPresenter.this.getMvpView().onQueryWish(wish);
                }
            }
        });
    }

    public void removeWish(int wishId) {
        this.getMvpView().showLoading();
        this.wishRepo.removeWish2(wishId, (requestError, aBoolean) -> {
            // A null result counts as failure. The view learns the outcome before loading is
            // dismissed, and the error reason is shown as a toast afterwards.
            this.getMvpView().onRemoveWish(aBoolean != null && aBoolean);
            this.getMvpView().dimissLoading();
            if (requestError != null) {
                ToastUtils.showLong(this.getContext(), requestError.reason);
            }
        });
    }

    public void addWish(int giftId, int giftCount, String wishTips) {
        this.getMvpView().showLoading();
        this.wishRepo.createWish2(giftId,giftCount,wishTips, (requestError, aBoolean) -> {
            this.getMvpView().onAddWish(aBoolean != null && aBoolean);
            this.getMvpView().dimissLoading();
            if (requestError != null) {
                ToastUtils.showLong(this.getContext(), requestError.reason);
            }
        });
    }

    public void fetchGiftList() {
        this.getMvpView().showLoading();
        this.giftManager.requestFreeGifts("default", new BaseCallback<List<GiftInfo>>() {
            @Override
            public void onComplete(RequestError requestError, List<GiftInfo> giftInfos) {
                // A null or empty gift list leaves the view without an update, but loading is
                // still dismissed below.
                if (CollectionUtils.isNotEmpty(giftInfos)) {
                    WishPresenter.this.getMvpView().onFetchGiftList(giftInfos);
                }

                WishPresenter.this.getMvpView().dimissLoading();
            }
        });

    }

    public void fetchWishes(String ownerId, final String type) {
        this.getMvpView().showLoading();
        this.wishRepo.fetchWish2(ownerId, type, (requestError, wishes) -> {
            // The list is passed on unchecked, including whatever arrives on error, together with
            // the requested type.
            this.getMvpView().onFetchWishes(wishes, type);
            this.getMvpView().dimissLoading();
        });
    }

    public void fetchUserWishInfo(String userId) {
        this.wishRepo.getUserWishInfo2(userId, new Callback<RoomStatus>() {
            @Override
            public void onComplete(RequestError requestError, RoomStatus roomStatus) {
                // roomStatus is passed through even when requestError is set.
                WishPresenter.this.getMvpView().onUserWishInfo(roomStatus);
            }
        });
    }
}
