/*
 * Extends the base gift dialog with wish highlighting, a start page, a local echo of sent gifts,
 * combo thresholds, two balances and a one-time send guide. initWidgets reads the newInstance
 * arguments and builds the GiftSendPresenter from pos and wish. Sends go through onSendClick or
 * onComboClicked into sendGift, which pushes a GiftMessage to the floating room view and lowers
 * the combo count. Server results come back through the failure, success and balance callbacks,
 * which share giftRequest, comboCount and the GiftManager balances.
 */
package com.brivotec.chat.chatroom.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.Wish;
import com.brivotec.gift.sdk.GiftsDialogFragment;
import com.brivotec.gift.sdk.page.CategoryPageFragment;
import com.brivotec.gift.sdk.panel.GiftPopListDialogFragment;
import com.brivotec.payment.ui.recharge.RechargePresenter;

import iap.purchase.model.CoinBalance;
import app.chat.gift.guide.SendGiftGuide;
import app.gift.ui.GiftCategoryPagerAdapter;
import app.gift.ui.GiftSendPresenter;
import app.chatroom.rewardgift.GiftMessage;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.config.DynamicChatConfig;
import app.gift.dialog.GiftManager;
import app.gift.combo.ComboFlyManager;
import app.gift.config.GiftSdkConfig;
import gift.data.holder.GiftViewConfig;
import e.u.y.a.log.GiftLogHandler;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendRequest;
import gift.data.room.GiftRoomInfo;
import e.u.y.a.page.CategoryPagerAdapter;
import app.error2.RequestError;
import app.recharge.RechargeLauncher;
import app.chat.analytics.EventTracker;
import app.store.config.StoreConfig;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;
import app.chatroom.model.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class TGGiftsDialogFragment extends GiftsDialogFragment {

    public Wish wish;
    /**
     * A non-empty pos makes onSendClick skip the room echo and the fly animation. initWidgets
     * overwrites this field from the arguments, where it can be null.
     */
    public String pos = "";

    public TextView crystalCountView;
    /**
     * Holds the flag that limits the send-button guide to a single showing.
     */
    public PrefsStore guidePrefs = new PrefsStore("gif_send_guid");
    /**
     * The tab selected before the current onTabSelected call. Going by the logged names, tab 0 is
     * gift, 1 is baggage and 2 is store.
     */
    public int lastTab = 0;
    public static final int INDEX_FREE_GIFT = 1;
    public int currentItemIndex;

    public static TGGiftsDialogFragment newInstance(int currentItemIndex) {
        Bundle args = new Bundle();
        args.putInt("curr_item_index", currentItemIndex);
        TGGiftsDialogFragment dialog = new TGGiftsDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Leaves curr_item_index unset, so this dialog opens on the default page. The wish is stored
     * only when it is present.
     */
    public static TGGiftsDialogFragment newInstance(String pos, Wish wish) {
        Bundle args = new Bundle();
        args.putString("pos", pos);
        if (wish != null) {
            args.putParcelable("wish", wish);
        }
        TGGiftsDialogFragment dialog = new TGGiftsDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onComboClicked() {
        // With no request or presenter there is nothing to repeat, so the combo button is closed.
        if (giftRequest == null || presenter == null) {
            if (comboView != null) {
                comboView.dismiss();
            }
            return;
        }
        int receiverCount = 1;
        if (!CollectionUtils.isEmpty(giftRequest.receivers)) {
            receiverCount = giftRequest.receivers.size();
        }
        // Marks the request finished when one more round would need more than comboCount holds.
        // For example, repeatCount 2, baseCount 10 and 3 receivers need 90, so with comboCount 80
        // the request is finished and sendGift skips the local echo.
        if ((giftRequest.repeatCount + 1) * giftRequest.baseCount * receiverCount > comboCount) {
            giftRequest.finished = true;
        }
        sendGift();
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // Logs each move as giftDialogClickTab(new tab, previous tab). Reselecting the same tab
        // logs nothing, and any lastTab other than 1 or 2 is treated as coming from the gift tab.
        switch (lastTab) {
            case INDEX_FREE_GIFT:
                switch (tabIndex) {
                    case 0:
                        GiftLogHandler.getLogger().giftDialogClickTab("gift", "baggage");
                        break;
                    case 2:
                        GiftLogHandler.getLogger().giftDialogClickTab("store", "baggage");
                        break;
                }
                break;
            case 2:
                switch (tabIndex) {
                    case 0:
                        GiftLogHandler.getLogger().giftDialogClickTab("gift", "store");
                        break;
                    case INDEX_FREE_GIFT:
                        GiftLogHandler.getLogger().giftDialogClickTab("baggage", "store");
                        // Opening the baggage tab from either other tab clears the new-free-gift
                        // flag and hides baggagePoint.
                        GiftSdkConfig.getInstance().setNewFreeGift(false);
                        if (baggagePoint != null) {
                            baggagePoint.setVisibility(View.GONE);
                        }
                        break;
                }
                break;
            default:
                switch (tabIndex) {
                    case INDEX_FREE_GIFT:
                        GiftLogHandler.getLogger().giftDialogClickTab("baggage", "gift");
                        GiftSdkConfig.getInstance().setNewFreeGift(false);
                        if (baggagePoint != null) {
                            baggagePoint.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        GiftLogHandler.getLogger().giftDialogClickTab("store", "gift");
                        break;
                }
                break;
        }
        lastTab = tabIndex;

    }

    @Override
    public void onSendClick() {
        super.onSendClick();
        if (giftRequest == null) return;
        // When pos is set, only the count and the bag display are updated; nothing is shown in the
        // room.
        if (!TextUtils.isEmpty(pos)) {
            giftRequest.decreaseComboCount();
            pagerAdapter.updateBagFreeGiftCount(giftRequest.gift);
            return;
        }
        int receiverCount = 1;
        if (!CollectionUtils.isEmpty(giftRequest.receivers)) {
            receiverCount = giftRequest.receivers.size();
        }
        // Stops when dismissGiftPopList returns true or when comboCount cannot cover one round for
        // every receiver. For example, baseCount 5 sent to 2 receivers needs comboCount of at
        // least 10.
        if (GiftPopListDialogFragment.dismissGiftPopList(getChildFragmentManager())
                || comboCount < giftRequest.baseCount * receiverCount) {
            return;
        }
        GiftMessage giftMessage = GiftMessage.fromMessage(giftRequest);
        FloatWindowManager.getInstance().getRoomView().onReceiveGift(giftMessage);
        // The flying banner runs for 3000 ms, and only when the message count reaches the
        // DynamicChatConfig threshold.
        if (giftMessage.getGiftCount() >= DynamicChatConfig.getInstance().getGiftFlyThreshold()) {
            ComboFlyManager.getInstance().show(giftMessage.getSender(), giftMessage.getGift(), giftMessage.getGiftCount(), 3000L);
        }
        // The count is lowered after the echo, and then the pager adapter is given the gift so it
        // can update the bag count.
        giftRequest.decreaseComboCount();
        pagerAdapter.updateBagFreeGiftCount(giftRequest.gift);
    }

    /**
     * This override is empty, so calls to refreshPager do nothing in this dialog.
     */
    @Override
    public void refreshPager() {
    }

    @Override
    public void sendGift() {
        super.sendGift();
        // Runs after the base send. A finished request or a missing adapter skips both the echo
        // and the decrement.
        if (giftRequest == null || giftRequest.finished || pagerAdapter == null) {
            return;
        }
        GiftMessage giftMessage = GiftMessage.fromMessage(giftRequest);
        FloatWindowManager.getInstance().getRoomView().onReceiveGift(giftMessage);
        giftRequest.decreaseComboCount();
        pagerAdapter.updateBagFreeGiftCount(giftRequest.gift);
    }

    @Override
    public void showGiftList(List<GiftInfo> gifts) {
        // The list is copied first because prioritizeWishGifts removes items from the list it is
        // given.
        gifts = prioritizeWishGifts(new ArrayList<>(gifts));
        super.showGiftList(gifts);
        // If the first item is not highlighted, the wished gift is not in the list, so the offline
        // message is shown.
        if (wish != null && CollectionUtils.isNotEmpty(gifts) && !gifts.get(0).isHighlight()) {
            ToastUtils.showShort(AppContextHolder.getContext(), R.string.gift_was_offline);
        }
        if(CollectionUtils.isNotEmpty(gifts)){
            pager.postDelayed(this::selectInitialPage, 300);
        }
    }

    /**
     * Sets every gift's highlight flag, clearing it when there is no wish, and moves highlighted
     * gifts to the front in their old order. For example, ids [1, 7, 3] with wish.giftId 7 become
     * [7, 1, 3]. The passed list is changed, and the gift objects keep their new flags.
     */
    public final List<GiftInfo> prioritizeWishGifts(List<GiftInfo> gifts) {
        List<GiftInfo> highlightedGifts = new ArrayList<>(gifts.size());
        for (GiftInfo gift : gifts) {
            gift.setHighlight(wish != null && wish.giftId == gift.getId());
            if (gift.isHighlight()) {
                highlightedGifts.add(gift);
            }
        }

        gifts.removeAll(highlightedGifts);
        highlightedGifts.addAll(gifts);
        return highlightedGifts;
    }

    public final void selectInitialPage(){
        // Acts only when currentItemIndex is above 0 and below pager.getChildCount(). The type
        // checks stop before selectedFirstGift when the adapter or the page is of another type.
        if (currentItemIndex > 0 && currentItemIndex < pager.getChildCount()) {
            if (currentItemIndex != pager.getCurrentItem()) {
                pager.setCurrentItem(currentItemIndex);
            }
            if (!(pager.getAdapter() instanceof CategoryPagerAdapter)) {
                return;
            }
            CategoryPagerAdapter adapter = (CategoryPagerAdapter) pager.getAdapter();
            if (!(adapter.getItem(currentItemIndex) instanceof CategoryPageFragment)) {
                return;
            }
            CategoryPageFragment currentPageFragment = (CategoryPageFragment) adapter.getItem(currentItemIndex);
            currentPageFragment.selectedFirstGift();
        }
    }

    @Override
    public void updateCombo() {
        if (giftRequest == null || presenter == null) {
            return;
        }
        // Nothing happens unless canSendGift accepts the request within comboTimeout.
        if (!presenter.canSendGift(giftRequest, comboTimeout)) {
            return;
        }
        // Shows the combo button only when comboCount covers the next round, without counting
        // receivers. For example, repeatCount 0 and baseCount 10 need comboCount of at least 10.
        if (comboCount >= (giftRequest.repeatCount + 1) * giftRequest.baseCount) {
            this.topPlaceholderView.setOnClickListener(dismissListener);
            if (comboView != null) {
                comboView.show(comboTimeout);
            }
        }
    }

    @Override
    public CategoryPagerAdapter newPagerAdapter(List<GiftInfo> gifts, GiftRoomInfo roomInfo) {
        return new GiftCategoryPagerAdapter(getChildFragmentManager(), gifts, roomInfo);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // These are read before the presenter is built because the presenter takes pos and
            // wish. Missing keys give null or 0.
            pos = getArguments().getString("pos");
            wish = getArguments().getParcelable("wish");
            currentItemIndex = getArguments().getInt("curr_item_index");
        }
        GiftSendPresenter presenter = new GiftSendPresenter();
        presenter.setTitle(pos);
        presenter.setWish(wish);
        this.presenter = presenter;
        crystalCountView = (TextView) findViewById(R.id.tdv_crystal_count);
        super.initWidgets(savedInstanceState);
        if (currentItemIndex > 0 && currentItemIndex < pager.getChildCount()) {
            pager.postDelayed(() -> pager.setCurrentItem(currentItemIndex), 300);
        }
    }

    @Override
    public void onClick(View view) {
        // After any click the base class handles, the top area is set to dismiss the dialog again.
        super.onClick(view);
        if (topPlaceholderView != null) {
            topPlaceholderView.setOnClickListener(dismissListener);
        }
    }

    @Override
    public void openRecharge() {
        RechargeLauncher.launch("gift_dialog");
    }

    public void onEventMainThread(GiftViewConfig event) {
        // The flag defaults to true and is cleared before the guide is shown, so the guide appears
        // only while the stored flag is still true.
        if (guidePrefs.getBoolean2("send_btn_guide_show_able", true)) {
            guidePrefs.putBoolean2("send_btn_guide_show_able", false);
            ViewGroup rootView = (ViewGroup) findViewById(R.id.content_layout);
            // Tapping the guide sends the gift the same way the send button does and, when a gift
            // is chosen, tracks its id.
            SendGiftGuide sendGiftGuide = SendGiftGuide.create(rootView, v -> {
                onSendClick();
                if (giftRequest != null && giftRequest.gift != null) {
                    EventTracker.clickGuideSendGift(giftRequest.gift.getId());
                }
            });
            sendGiftGuide.show();
        }
    }

    @Override
    public void onLoadBalanceComplete(RequestError error, CoinBalance balance) {
        if (error != null || balance == null) {
            ToastUtils.showShort(AppContextHolder.getContext(), com.brivotec.gift.sdk.R.string.gift_error_api_response);
            return;
        }
        // The balance must be a TimeRange or the cast throws. The coin figure comes from getAmount
        // and the bonus from getStartTime, and the int cast keeps only the low 32 bits of the
        // bonus.
        TimeRange timeRange = (TimeRange) balance;
        long coinBalance = timeRange.getAmount();
        long bonusBalance = timeRange.getStartTime();
        GiftManager.getInstance().setCoins(coinBalance);
        GiftManager.getInstance().setBonus(bonusBalance);
        StoreConfig.getInstance().saveCrystalBalance((int) bonusBalance);
        sweetCoinCount.setText(RechargePresenter.formatAmount(coinBalance));
        crystalCountView.setText(RechargePresenter.formatAmount(bonusBalance));
    }

    @Override
    public void onSendGiftFailed(GiftSendRequest giftRequest, RequestError error) {
        // The dismiss listener is restored before anything else, even when error is null.
        topPlaceholderView.setOnClickListener(dismissListener);
        if (error == null) {
            return;
        }
        int msg = R.string.gift_error_api_response;
        // Code 92026 picks the wish-complete message. Codes 89011 and 89001 mark the passed
        // request finished and pick the balance message, and only 89011 sets pending refresh to
        // true. Any other code keeps the generic API message.
        boolean isPendingRefresh = error.code == 89011;
        int errorCode = error.code;
        if (errorCode == 92026) {
            msg = R.string.wish_is_complete_tips;
        } else if (isPendingRefresh || errorCode == 89001) {
            StoreConfig.getInstance().setPendingRefresh(isPendingRefresh);
            giftRequest.finished = true;
            msg = R.string.gift_lack_of_balance;
        }
        ToastUtils.showLong(AppContextHolder.getContext(), msg);
        if (comboView != null) {
            comboView.dismiss();
        }
    }

    @Override
    public void onSendGiftSuccessful(GiftSendRequest giftRequest, int goldBalance) {
        super.onSendGiftSuccessful(giftRequest, goldBalance);
        // Shows the GiftManager balances, which onLoadBalanceComplete also sets.
        sweetCoinCount.setText(RechargePresenter.formatAmount(GiftManager.getInstance().getCoins()));
        crystalCountView.setText(RechargePresenter.formatAmount(GiftManager.getInstance().getBonus()));
    }


}
