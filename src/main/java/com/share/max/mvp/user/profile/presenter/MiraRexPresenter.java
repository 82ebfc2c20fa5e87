/*
 * Loads a user's fans rank and shows a loading indicator while the request runs.
 */
package com.share.max.mvp.user.profile.presenter;

import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.LoadingMvpView;
import com.syvano.mirarex.FansRank;

import app.net.service.FansRankRepository;

public class MiraRexPresenter extends SafePresenter<MiraRexPresenter.MiraRexMvpView> {
    public static interface MiraRexMvpView extends LoadingMvpView {
        void onFetchedFansRank(FansRank fansRank);
    }

    public FansRankRepository fansRankRepository = new FansRankRepository();

    public void loadFansRank(String userId) {
        getView().showLoading();
        fansRankRepository.fetchFansRank2(userId, (error, fansRank) -> {
            // The error is ignored: loading is dismissed and the rank is forwarded as received,
            // whatever the outcome.
            getView().dimissLoading();
            getView().onFetchedFansRank(fansRank);
        });
    }
}
