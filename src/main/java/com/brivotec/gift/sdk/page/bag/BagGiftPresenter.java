/*
 * Fetches the current user's free gifts through the repository and passes either the list or a
 * failure to the attached view.
 */
package com.brivotec.gift.sdk.page.bag;

import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.RefreshMvpView;

import app.gift.dialog.GiftManager;
import app.gift.model.GiftInfo;
import gift.network.GiftRepository;
import app.callback4.BaseCallback;
import app.error2.RequestError;

import java.util.List;

public class BagGiftPresenter extends SafePresenter<BagGiftPresenter.BagGiftMvpView> {
    public GiftRepository repository = new GiftRepository();

    public void loadBagGifts() {
        // The request is keyed by the id of the user GiftManager reports as current. getView() is
        // read inside each callback when the response arrives, not when the request is sent.
        repository.requestFreeGifts(GiftManager.getInstance().getCurrentUser().id, new BaseCallback<List<GiftInfo>>() {
            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                getView().onFetchFailed();
            }

            @Override
            public void onSuccess(List<GiftInfo> gifts) {
                super.onSuccess(gifts);
                getView().onRefreshDataSet(gifts);
            }
        });
    }

    public interface BagGiftMvpView extends RefreshMvpView<GiftInfo> {
        void onFetchFailed();
    }
}
