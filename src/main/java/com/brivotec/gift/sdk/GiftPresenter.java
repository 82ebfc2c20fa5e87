/*
 * Checks a gift-sending request, sends it through GiftRepository and turns the outcome into view
 * updates and GiftEventHub events; it also loads the gift list. sendGift runs the checks and
 * disables the send button. doSendGift then picks one of two endpoints by GiftManager's enabled
 * flag, and both callbacks lead to onSendResult or onSendError, which dismiss the loading dialog
 * and re-enable the button. Sent data is dispatched with its server id, while failures and replies
 * with id -1 are dispatched with id -1 and send type 3.
 */
package com.brivotec.gift.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.brivotec.user.domain.User;
import com.simple.mvp.SafePresenter;

import app.gift.dialog.GiftManager;
import app.gift.dialog.WeakFragmentHolder;
import app.gift.event.GiftEventHub;
import e.u.y.a.log.GiftLogHandler;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;
import app.gift.model.GiftSendRequest;
import gift.network.GiftRepository;
import app.callback4.BaseCallback;
import app.error2.RequestError;
import iap.purchase.PurchaseManager;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.mvp.view.MvpView;

import java.util.List;

public class GiftPresenter extends SafePresenter<GiftPresenter.GiftView> {
    public GiftRepository giftApi = new GiftRepository();
    public WeakFragmentHolder giftDialogHelper = new WeakFragmentHolder();

    public boolean canSendGift(GiftSendRequest request, long giftId) {
        // True only for a non-null request with a single receiver and a positive gift id.
        return request != null && request.isSingleReceiver() && giftId > 0;
    }

    /**
     * Returns each user's id in list order; a null list throws NullPointerException.
     */
    public static String[] getUserNames(List<User> users) {
        String[] names = new String[users.size()];
        for (int i = 0; i < users.size(); ++i) {
            names[i] = users.get(i).id;
        }
        return names;
    }

    public String getScene() {
        return "chatroom";
    }

    public String getSource() {
        return "default";
    }

    public void sendGift(final Activity activity, final GiftSendRequest request) {
        // The first three checks return silently, with no toast and the button left as it is.
        if (request == null) {
            return;
        }
        if (request.baseCount < 1) {
            return;
        }
        if (request.room == null) {
            return;
        }
        if (!DisplayUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShort(AppContextHolder.getContext(), R.string.gift_no_network);
            return;
        }
        final String uid = request.room.getRoomId();
        String mid = request.room.getRoomCover();
        // Room id and cover are required only when GiftManager is not enabled.
        if (!GiftManager.getInstance().isEnabled() && (TextUtils.isEmpty(uid) || TextUtils.isEmpty(mid))) {
            return;
        }
        if (CollectionUtils.isEmpty(request.receivers)) {
            ToastUtils.showShort(AppContextHolder.getContext(), R.string.gift_select_gift_receiver);
            return;
        }
        GiftInfo gift = request.gift;
        if (gift == null) {
            ToastUtils.showShort(AppContextHolder.getContext(), R.string.gift_unselected_gift);
            return;
        }

        // Combo gifts skip the coin check and are limited by their combo count below instead.
        if (!gift.isComboEnabled() && !hasEnoughBalance(request)) {
            showRecharge(activity);
            return;
        }

        // Example: comboCount 5, baseCount 2 and 3 receivers give 6 gifts, which is more than 5,
        // so the warning shows.
        if (request.gift.isComboEnabled() &&
                (request.baseCount > request.gift.getComboCount()
                || request.receivers.size() > request.gift.getComboCount()
                || request.receivers.size() * request.baseCount > request.gift.getComboCount())) {
            String warnText = getString(R.string.gift_not_enough_free_gifts);
            ToastUtils.showLong(AppContextHolder.getContext(), warnText);
            return;
        }

        getView().onChangeSendGiftButtonEnable(false);
        GiftSendData requestData = GiftSendData.fromRequest(request);
        doSendGift(request, requestData);
        // One reward log per receiver id is posted right after doSendGift returns, whether or not
        // the send succeeds. It is tagged crystal or coin, and 1 for a batch.
        for (String receiver : getUserNames(request.receivers)) {
            String currency = request.gift.isCrystal() ? "crystal" : "coin";
            GiftLogHandler.getLogger().postReward(
                    uid,
                    request.baseCount,
                    receiver,
                    request.isBatch ? 1 : 0,
                    request.gift.getId(),
                    currency,
                    getScene()
            );
        }
    }

    public void doSendGift(final GiftSendRequest req, final GiftSendData request) {
        // Requests that need confirmation get no loading dialog here.
        if (!req.needsConfirm) {
            getView().showGiftLoadingDialog();
        }
        // Send type 1 marks an outgoing send; finishGiftRequest changes it to 3.
        request.setSendType(1);
        if (GiftManager.getInstance().isEnabled()) {
            // With no receivers in the data, nothing is sent and no callback runs.
            if (request.getReceivers().length == 0) {
                return;
            }
            giftApi.postRewardToUser(request, new BaseCallback<GiftSendData>() {
                @Override
                public void onFailure(RequestError error) {
                    onSendError(req, request, error);
                }

                @Override
                public void onSuccess(GiftSendData giftSendData) {
                    onSendResult(req, giftSendData);
                }
            });
        } else {
            giftApi.postReward2(request, new BaseCallback<GiftSendData>() {
                @Override
                public void onFailure(RequestError error) {
                    onSendError(req, request, error);
                }

                @Override
                public void onSuccess(GiftSendData giftSendData) {
                    onSendResult(req, giftSendData);
                }
            });
        }
    }

    /**
     * Restores the view before the failure is dispatched as a finished request.
     */
    public final void onSendError(GiftSendRequest req, GiftSendData request, RequestError error) {
        getView().dismissGiftLoadingDialog();
        getView().onChangeSendGiftButtonEnable(true);
        getView().onSendGiftFailed(req, error);
        finishGiftRequest(request);
    }

    public final void finishGiftRequest(GiftSendData request) {
        // Marks the data with id -1 and type 3 before dispatch, the same shape that onSendResult
        // treats as not sent.
        request.id = -1;
        request.setSendType(3);
        GiftEventHub.getInstance().dispatch(request);
    }

    public final void onSendResult(GiftSendRequest req, GiftSendData giftSendData) {
        getView().dismissGiftLoadingDialog();
        getView().onChangeSendGiftButtonEnable(true);

        // A null reply only restores the dialog and button; nothing is dispatched.
        if (giftSendData == null) {
            return;
        }
        // Id -1 from the server takes the same path as a failure, except that the view's failure
        // callback is not called.
        if (giftSendData.id != -1) {
            onGiftSent(req, giftSendData);
        } else {
            finishGiftRequest(giftSendData);
        }
    }

    public final void onGiftSent(GiftSendRequest request, GiftSendData data) {
        // The server id reaches the view as couponId.
        getView().onSendGiftSuccessful(request, data.id);
        GiftEventHub.getInstance().dispatch(data);
    }

    public void showGiftsDialog(GiftsDialogFragment dialog) {
        // Only keeps a weak reference; nothing is shown here.
        giftDialogHelper.keepWeakReference(dialog);
    }

    public void showRecharge(Activity activity) {
        // Hands the activity to PurchaseManager when coins run short.
        PurchaseManager.getInstance().onResume(activity);
    }

    public boolean hasEnoughBalance(GiftSendRequest request) {
        // Example: 3 receivers, baseCount 2 and price 10 need at least 60 coins.
        return GiftManager.getInstance().getCoins() * 1.0F >= request.receivers.size() * request.baseCount * request.gift.getPrice();
    }

    public void loadGiftList() {
        // Gifts are requested for the current user's id, and the result or error goes straight to
        // the view.
        giftApi.requestGifts(GiftManager.getInstance().getCurrentUser().id, new BaseCallback<List<GiftInfo>>() {
            @Override
            public void onFailure(RequestError error) {
                getView().onReceivedGiftListError(error);
            }

            @Override
            public void onSuccess(List<GiftInfo> giftInfoList) {
                getView().onReceivedGiftList(giftInfoList);
            }
        });
    }

    public interface GiftView extends MvpView {

        void onReceivedGiftList(List<GiftInfo> giftList);

        void onReceivedGiftListError(RequestError error);

        void showGiftLoadingDialog();

        void dismissGiftLoadingDialog();

        void onSendGiftSuccessful(GiftSendRequest request, int couponId);

        void onSendGiftFailed(GiftSendRequest request, RequestError error);

        void onChangeSendGiftButtonEnable(boolean enabled);
    }
}
