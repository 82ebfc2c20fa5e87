/*
 * Asks the server whether the current session user may send a gift to a friend, and reports the
 * result to its view. Missing JSON fields read as false, and a null response produces no callback.
 * enableChat is true only when the friend is neither blocked nor fans-only; for example, is_friend
 * true with fans-only true gives no toast, isFriend true and enableChat false.
 */
package com.brivotec.chat.personal.conversation;

import com.brivotec.p2p.message.R;
import com.simple.mvp.SafePresenter;

import app.chat.repo.PrivateMessageRepo;
import core.app.network.callback.ApiCallback;
import app.error2.RequestError;
import e.u.session.DefaultSession;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.mvp.view.MvpView;

import org.json.JSONObject;

public class GiftRelationShipPresenter extends SafePresenter<GiftRelationShipPresenter.GiftRelationShipView> {
    public PrivateMessageRepo relationApi;

    public void checkRelationship(String friendId) {
        this.relationApi.fetchFriendBlockStatus(DefaultSession.getInstance().getCurrentUser().id, friendId, "gift", new ApiCallback<JSONObject>() {
            @Override
            public void onComplete(RequestError e, JSONObject resp) {
                if (resp != null) {
                    boolean blocked = resp.optBoolean("friend_request_blocked");
                    boolean fansOnly = resp.optBoolean("friend_request_fans_only");
                    boolean friendRelationShip = resp.optBoolean("is_friend");
                    if (blocked) {
                        ToastUtils.showToast(AppContextHolder.getAppContext(), GiftRelationShipPresenter.this.getContext().getString(R.string.message_blocked_tips), 0);
                    }
                    // Friends skip the privacy toast, although fans-only still makes enableChat
                    // false for them.
                    if (!friendRelationShip && fansOnly) {
                        ToastUtils.showToast(AppContextHolder.getAppContext(), GiftRelationShipPresenter.this.getContext().getString(R.string.message_privacy_tips), 0);
                    }
                    GiftRelationShipPresenter.this.getView().onGiftRelationShip(friendRelationShip, !blocked && !fansOnly);
                }
            }
        });
    }

    public GiftRelationShipPresenter() {
        PrivateMessageRepo privateMessageRepo = new PrivateMessageRepo();
        this.relationApi = privateMessageRepo;
    }

    public interface GiftRelationShipView extends MvpView {
        void onGiftRelationShip(boolean isFriend, boolean enableChat);
    }
}
