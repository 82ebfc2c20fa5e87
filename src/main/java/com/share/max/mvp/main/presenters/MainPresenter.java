/*
 * Loads start-up data for the main screen. The remote config sets the gift combo animation
 * duration and is passed on for family award parsing, and the current user's wish status is handed
 * to the view.
 */
package com.share.max.mvp.main.presenters;

import com.brivotec.user.domain.Badge;
import com.syvano.TGUser;

import app.chatroom.model.RoomStatus;
import app.presenter.BasePresenter;
import app.user.repository.ConfigRepository;
import app.chat.repo.WishRepository;
import app.callback4.Callback;
import app.error2.RequestError;
import app.family2.FamilyManager;
import app.gift.combo.ComboFlyManager;
import app.userconfig.UserSession;
import login.core.LoginCenter;
import app.mvp.view.MvpView;

import org.json.JSONObject;

public class MainPresenter extends BasePresenter<MainPresenter.MainMvpView>{
    //region private field
    private WishRepository wishRepository;
    /**
     * Taken from the LoginCenter repository factory rather than built here, unlike wishRepository.
     */
    private ConfigRepository configRepository;
    //endregion

    public MainPresenter() {
        wishRepository = new WishRepository();
        configRepository = LoginCenter.getInstance().getRepositoryFactory().getConfigRepository();
    }

    public void fetchConfig() {
        configRepository.fetchConfig2(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError e, JSONObject result) {
                JSONObject statusObject = null;
                if (result != null) {
                    statusObject = result.optJSONObject("dalaba");
                }

                // 5000 is used when there is no result or no dalaba object; if the object exists
                // but lacks threshold, optInt yields 0 instead. The error is not checked, so a
                // duration is set on every reply.
                int duration = statusObject != null ? statusObject.optInt("threshold") : 5000;
                ComboFlyManager.getInstance().setDuration(duration);

                // The whole result, possibly null, goes to parseFamilyAwards.
                FamilyManager.accessor.getInstance().parseFamilyAwards(result);
            }
        });
    }

    public void fetchWishInfo() {
        // Uses the session's current user id; the status reaches the view as received, whatever
        // the error.
        wishRepository.getUserWishInfo2(UserSession.getInstance().getCurrentUser().id, new Callback<RoomStatus>() {
            @Override
            public void onComplete(RequestError e, RoomStatus status) {
                getView().onGetWishInfo(status);
            }
        });
    }


    //region define MvpView
    public interface MainMvpView extends MvpView {
        void onGotBadge(Badge badge);

        void onGetWishInfo(RoomStatus roomStatus);
    }
    //endregion
}
