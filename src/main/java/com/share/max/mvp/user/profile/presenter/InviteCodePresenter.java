/*
 * Binds the current account to an inviter id and asks the server whether the invite-code entry
 * should be shown, passing the results to the view. Binding parses the code as a number before
 * sending it.
 */
package com.share.max.mvp.user.profile.presenter;

import com.simple.mvp.SafePresenter;

import app.core.config.ApiConstants;
import app.net.service.UserService;
import app.analytics2.AnalyticsEvents;
import app.callback4.Callback;
import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.mvp.view.MvpView;

import org.json.JSONObject;

public class InviteCodePresenter extends SafePresenter<InviteCodePresenter.InviteCodeView> {
    public static interface InviteCodeView extends MvpView {
        void onBind(String id);

        void onQueryBind(boolean show, String id);
    }

    public UserService inviteCodeRepository = new UserService(ApiConstants.baseUrl);

    public void bindInviteCode(final String code) {
        // A non-numeric code such as "abc", or one parsing to zero or less such as "-5", returns
        // with no request, no view call and no analytics event.
        long id = 0;
        try {
            id = Long.parseLong(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id <= 0)
            return;
        inviteCodeRepository.bindReferral2(id, (error, result) -> {
            boolean success = result != null && result;
            if (success) {
                getView().onBind(code);
            } else if (error != null) {
                ToastUtils.showLong(getContext(), error.reason);
            }
            // Logged for every response; a failure that carries no error object shows no toast.
            AnalyticsEvents.logBoundInviteId(success, code);
        });
    }

    public void queryBindStatus() {
        inviteCodeRepository.queryBindReferral2(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject jSONObject) {
                if (jSONObject != null) {
                    boolean show = jSONObject.optBoolean("show_entrance");
                    int id = jSONObject.optInt("inviter_id");
                    // A missing or zero inviter id becomes an empty string, and a null JSON
                    // response gives no view call at all.
                    getView().onQueryBind(show, id > 0 ? String.valueOf(id) : "");
                }
            }
        });
    }
}
