/*
 * Requests the user rank list from ChatGameRepo and passes it to the attached view. The view's
 * onFetchGameConfigSuccess is declared, but nothing in this presenter calls it.
 */
package com.brivotec.chat.list.presenter;

import com.brivotec.domain.GameConfig;
import com.brivotec.rank.bean.TalriLixItem;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatGameRepo;
import app.callback4.Callback;
import app.error2.RequestError;
import app.mvp.view.MvpView;

import java.util.List;

public final class GameRankPresenter extends SafePresenter<GameRankPresenter.GameRankMvpView> {

    public interface GameRankMvpView extends MvpView {
        void onFetchGameConfigSuccess(GameConfig config);

        void onFetchGameUsersRank(List<? extends TalriLixItem> rankItems);
    }

    public final ChatGameRepo rankService = new ChatGameRepo();


    public final void fetchUsersRank() {
        rankService.fetchGameUsersRank(new Callback<List<TalriLixItem>>() {

            @Override
            public final void onComplete(RequestError error, List<TalriLixItem> rankItems) {
                // The error is not checked, so the view receives whatever list the callback
                // delivers, even when the request reports an error.
                m().onFetchGameUsersRank(rankItems);
            }
        });
    }
}
