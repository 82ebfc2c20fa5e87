/*
 * Sends friend requests, either plain through sendFriendRequest or carrying gift parameters
 * through the repo's addFriend, and routes both responses into handleAddFriendResponse. Failed
 * calls and null responses are dropped without telling the view. The handler maps known codes to
 * toasts or view callbacks and passes source and data back unchanged.
 */
package com.brivotec.chat.personal.conversation;

import com.brivotec.p2p.message.R;
import com.simple.mvp.SafePresenter;

import app.gift.model.GiftInfo;
import app.chat.repo.PrivateMessageRepo;
import e.u.ui.JsonBuilder;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.mvp.view.MvpView;

import org.json.JSONObject;

public class AddFriendPresenter extends SafePresenter<AddFriendPresenter.AddFriendView> {
    public PrivateMessageRepo friendApi = new PrivateMessageRepo();

    public void addFriendWithGift(String userId, String friendId, GiftInfo giftInfo) {
        // gift_url is the effect text, or empty when the gift has no effect; is_cp comes from
        // isAnimated.
        JsonBuilder.JsonParamsBuilder paramsBuilder = JsonBuilder.create();
        paramsBuilder.put("gift_count", giftInfo.getComboCount());
        paramsBuilder.put("gift_url", giftInfo.getEffect() != null ? giftInfo.getEffect().getText() : "");
        paramsBuilder.put("gift_thumb", giftInfo.getIcon());
        paramsBuilder.put("is_cp", giftInfo.isAnimated());
        JSONObject params = paramsBuilder.build();

        // Source is fixed to gift, and the GiftInfo itself is echoed back as data.
        this.requestFriend(userId, friendId, params, giftInfo, "gift");
    }

    public void addFriend(String userId, String friendId, final String source) {
        this.friendApi.sendFriendRequest(userId, friendId, source, (error, response) -> {
            if (error != null || response == null) {
                return;
            }

            // Plain requests pass no data.
            this.handleAddFriendResponse(response, source, null);
        });
    }

    public void requestFriend(String userId, String friendId, JSONObject params, final Object data, final String source) {
        this.friendApi.addFriend(userId, friendId, source, params, (error, response) -> {
            if (error != null || response == null) {
                return;
            }

            // The handler gets an empty source on this path.
            this.handleAddFriendResponse(response, "", data);
        });
    }

    public final void handleAddFriendResponse(JSONObject response, String source, Object data) {
        // optInt gives 0 for a missing code. Codes 2009, 2008 and 2007 each show a toast and stop,
        // 2002 reports an existing friend, and any other code falls through to the status.
        int retCode = response.optInt("code");
        if (retCode == 2009) {
            ToastUtils.showToast(AppContextHolder.getAppContext(), getContext().getString(R.string.max_request_tips), 0);
            return;
        }

        if (retCode == 2008) {
            ToastUtils.showToast(AppContextHolder.getAppContext(), getContext().getString(R.string.message_privacy_tips), 0);
            return;
        }

        if (retCode == 2007) {
            ToastUtils.showToast(AppContextHolder.getAppContext(), getContext().getString(R.string.message_blocked_tips), 0);
            return;
        }

        if (retCode == 2002) {
            getView().onAlreadyFriend(source, data);
            return;
        }

        // Only status pending or approved reaches the view; a missing data object or any other
        // status does nothing.
        JSONObject result = response.optJSONObject("data");
        if (result != null) {
            if (result.optString("status").equals("pending")) {
                getView().onWaiting4Friend2Agree(source, data);
            }

            if (result.optString("status").equals("approved")) {
                getView().onAlreadyFriend(source, data);
            }
        }
    }

    public interface AddFriendView extends MvpView {

        void onAlreadyFriend(String source, Object data);

        void onWaiting4Friend2Agree(String source, Object data);
    }
}
