/*
 * Loads a ranking of user profiles for one category and reports it to the attached view as success
 * or failure.
 */
package com.share.max.mvp.main.presenters;

import com.syvano.CateTag;

import app.core.UserProfile;
import app.net.service.CategoryApi;
import app.presenter.BasePresenter;
import app.query.DataQuery;
import app.error2.RequestError;
import app.mvp.view.MvpView;

import java.util.List;

public class RankPresenter extends BasePresenter<RankPresenter.RankMvpView>{
    //region private field
    private CategoryApi rankRepository;
    //endregion

    public RankPresenter() {
        rankRepository = new CategoryApi();
    }

    public void loadRanking(CateTag category) {
        rankRepository.fetchTagRankList2(category, new DataQuery<List<UserProfile>>() {
            @Override
            public void onComplete(RequestError e, List<UserProfile> users) {
                // The view can detach while the request is in flight; in that case the result is
                // dropped.
                if (isViewAttached()) {
                    // Only a null list means failure; the error is not read, and an empty list
                    // still goes to onSuccess.
                    if (users != null) {
                        getView().onSuccess(users);
                    } else {
                        getView().onFailure();
                    }
                }
            }
        });
    }

    //region define MvpView
    public interface RankMvpView extends MvpView {
        void onSuccess(List<UserProfile> rankingList);

        void onFailure();
    }
    //endregion
}
