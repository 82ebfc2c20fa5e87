/*
 * Shows a full-screen bottom dialog where the user picks a gift from a tabbed pager, a receiver
 * (one seat user or everyone seated) and a count, then sends it through GiftPresenter and may
 * offer a timed combo button for repeat sends. The nested Builder writes room, seat users, counts
 * and preselected receivers into the fragment, and both build and show2 attach GiftManager's
 * cached gift list only when isInvalid passes. initWidgets wires the views, registers for EventBus
 * and a local recharge broadcast, and attaches both presenters; onDestroy undoes those
 * registrations. giftRequest, comboCount and giftCount are shared state: onSendClick creates the
 * request and sets the combo limit, and onComboClicked and sendGift reuse that request for each
 * repeat. The coin display is fed by GiftManager, the recharge broadcast and BalancePresenter
 * callbacks.
 */
package com.brivotec.gift.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.brivotec.gift.sdk.combo.view.ComboView;
import com.brivotec.gift.sdk.panel.GiftPopListDialogFragment;
import com.brivotec.iap.balance.BalanceMvpView;
import com.brivotec.ui.fragments.BaseDialogFragment;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.domain.User;

import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import e.u.ui.ViewClickListener;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import app.gift.dialog.GiftManager;
import app.gift.dialog.GiftPopupHelper;
import app.gift.config.GiftSdkConfig;
import gift.data.holder.GiftHolderFactory;
import gift.data.holder.GiftRoomHolder;
import e.u.y.a.log.GiftLogHandler;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendRequest;
import gift.data.room.GiftRoomInfo;
import e.u.y.a.page.CategoryPagerAdapter;
import app.gift.ui2.GiftLoadingDialog;
import iap.purchase.PurchaseManager;
import iap.purchase.RechargeBroadcast;
import iap.purchase.balance.BalancePresenter;
import iap.purchase.model.CoinBalance;
import app.error2.RequestError;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the click listener for every wired view and as the view for both GiftPresenter and
 * BalancePresenter, receiving their callbacks.
 */
public class GiftsDialogFragment extends BaseDialogFragment implements View.OnClickListener,
        GiftPresenter.GiftView, BalanceMvpView {
    /**
     * isInvalid rejects the fragment while room is null, and the room id goes into every logging
     * call.
     */
    public GiftRoomInfo room;
    public ViewPager pager;
    public ProgressBar loadingBar;
    /**
     * Filled from GiftManager's cached items by the Builder, or later by onReceivedGiftList when
     * that cache was empty.
     */
    public List<GiftInfo> giftList;
    /**
     * Null makes isInvalid fail, while an empty list is accepted but turns select-all into a
     * toast; otherwise these are the receiver-picker options and the targets when select-all is
     * checked.
     */
    public List<User> seatUsers;
    /**
     * Options for the count picker; isInvalid requires it non-empty, and its first entry becomes
     * the initial giftCount.
     */
    public List<Integer> giftCounts;
    public TextView sweetCoinCount;
    public LinearLayout rechargeButton;
    public LinearLayout userSelectContainer;
    public CircleImageView receiverAvatar;
    public TextView receiverName;
    public CheckBox selectAllUsers;
    public LinearLayout countContainer;
    public TextView countText;
    public TextView sendGiftButton;
    public TabLayout tabsLayout;
    public View baggagePoint;
    public ComboView comboView;
    public BalanceReceiver balanceReceiver;
    public CategoryPagerAdapter pagerAdapter;

    /**
     * Built by prepareSendRequest on each send press and reused by combo clicks until the next
     * press; null until the first send.
     */
    public GiftSendRequest giftRequest;
    /**
     * Final so the Builder can add to it before the views exist; after any setReceiver call it
     * holds exactly one user, whose entry is the one displayed.
     */
    public final List<User> selectedUsers = new LinkedList<>();

    public View topPlaceholderView;
    public View hintContainer;
    public TextView hintText;
    public View hintArrow;

    /**
     * Bound to the main looper; onDestroy removes all its callbacks so the delayed list load
     * cannot run after teardown.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public GiftPresenter presenter = new GiftPresenter();
    public BalancePresenter helper = new BalancePresenter();

    public static final String TAG = "GiftDialogFragment";
    /**
     * Upper bound on gifts for the current request, set by updateMaxCombo and compared with
     * repeatCount * baseCount; reset to 0 on each send press.
     */
    public int comboCount;
    /**
     * Gifts per send; starts at 1 and is forced back to 1 when select-all is checked.
     */
    public int giftCount = 1;
    public Dialog loadingDialog = null;
    public boolean destroyed = false;
    /**
     * Passed to canSendGift and ComboView.show; stays 0 unless the Builder sets it.
     */
    public long comboTimeout = 0;

    public GiftsDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public int getContentLayout() {
        return R.layout.gift_dialog_fragment_gifts;
    }

    /**
     * Each setter writes straight into the wrapped fragment and returns this for chaining, so
     * build and show2 return that same instance.
     */
    public static class Builder {
        public final GiftsDialogFragment fragment;

        public Builder(GiftsDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * An invalid fragment is still returned, but without a gift list, and initWidgets
         * dismisses it.
         */
        public GiftsDialogFragment build() {
            if (!isFragmentInvalid(fragment)) {
                fragment.giftList = GiftManager.getInstance().getItems();
            }
            return fragment;
        }

        public Builder setRoom(GiftRoomInfo room) {
            assignRoom(fragment, room);
            return this;
        }

        public Builder setSeatUsers(List<User> seatUsers) {
            fragment.seatUsers = seatUsers;
            return this;
        }

        public Builder addSelectedUser(User u) {
            fragment.selectedUsers.add(u);
            return this;
        }

        public Builder setGiftCounts(List<Integer> giftCounts) {
            fragment.giftCounts = giftCounts;
            return this;
        }

        public Builder setComboTimeout(long timeOut) {
            fragment.comboTimeout = timeOut;
            return this;
        }

        /**
         * Shows only a valid fragment; otherwise the unshown fragment is returned and no dialog
         * appears.
         */
        public GiftsDialogFragment show2(FragmentManager manager) {
            if (!isFragmentInvalid(fragment)) {
                fragment.giftList = GiftManager.getInstance().getItems();
                fragment.show(manager, TAG);
            }
            return fragment;
        }
    }

    public static GiftRoomInfo assignRoom(GiftsDialogFragment fragment, GiftRoomInfo room) {
        fragment.room = room;
        return room;
    }

    public static boolean isFragmentInvalid(GiftsDialogFragment fragment) {
        return isInvalid(fragment);
    }

    @Override
    public void initWidgets(Bundle args) {
        // Registrations happen before the validity check, so even a fragment dismissed below
        // relies on onDestroy to release them.
        de.greenrobot.event.EventBus.getDefault().register(this);
        registerBalanceReceiver(getContext());
        presenter.attach(getContext(), this);
        helper.attach(getContext(), this);
        presenter.showGiftsDialog(this);
        topPlaceholderView = findViewById(R.id.gift_top_placeholder_view);
        hintContainer = findViewById(R.id.gift_hint_container);
        hintText = findViewById(R.id.gift_hint_tv);
        hintArrow = findViewById(R.id.gift_hint_arrow);
        sweetCoinCount = findViewById(R.id.sweet_coin_count);
        rechargeButton = findViewById(R.id.recharge_button);
        userSelectContainer = findViewById(R.id.gift_user_select_container);
        receiverAvatar = findViewById(R.id.gift_receiver_avatar_iv);
        receiverName = findViewById(R.id.gift_receiver_name_tv);
        selectAllUsers = findViewById(R.id.gift_select_all_users);
        countContainer = findViewById(R.id.gift_count_container);
        countText = findViewById(R.id.gift_count_tv);
        sendGiftButton = findViewById(R.id.send_gift_btn);
        tabsLayout = findViewById(R.id.tabs_layout);
        baggagePoint = findViewById(R.id.view_gift_baggage_point);
        comboView = findViewById(R.id.view_combo);
        comboView.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        userSelectContainer.setOnClickListener(this);
        countContainer.setOnClickListener(this);
        countText.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);
        findViewById(R.id.panel_wrapper).setOnClickListener(this);
        pager = findViewById(R.id.sweet_pager);
        loadingBar = findViewById(R.id.sweet_loading_bar);
        // Checked after every view lookup so the fields onDestroy uses, such as pager, are already
        // assigned.
        if (isInvalid(this)) {
            dismissAllowingStateLoss();
            return;
        }
        View topPlaceholder = topPlaceholderView;
        if (topPlaceholder != null) {
            // A tap above the panel first closes an open pop list and dismisses the dialog only
            // when none was open.
            topPlaceholder.setOnClickListener(dismissListener);
        }
        if (CollectionUtils.isNotEmpty(giftList)) {
            showGiftList(giftList);
        } else {
            // With an empty cache the spinner shows and the list is requested after 300 ms; the
            // result arrives in onReceivedGiftList or onReceivedGiftListError.
            loadingBar.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> {
                presenter.loadGiftList();
            }, 300);
        }
        // Initial figure from GiftManager; onLoadBalanceComplete and the recharge receiver replace
        // it later.
        long coins = GiftManager.getInstance().getCoins();
        sweetCoinCount.setText(String.valueOf(coins));
        if (CollectionUtils.isNotEmpty(selectedUsers)) {
            // Use the selected users.
            setReceiver(selectedUsers.get(0));
        } else if (CollectionUtils.isNotEmpty(seatUsers)){
            // With neither a preselected nor a seated user, selectedUsers stays empty and the
            // receiver views keep their layout defaults.
            setReceiver(seatUsers.get(0));
        }

        // isInvalid has already ensured giftCounts is non-empty here, so its first option always
        // replaces the default of 1.
        if (CollectionUtils.isNotEmpty(giftCounts)) {
            giftCount = giftCounts.get(0);
        }
        setGiftCount(giftCount);
        if (CollectionUtils.isEmpty(seatUsers)) {
            // With nobody seated the checkbox cannot stay checked: each click unchecks it with a
            // toast, and no checked-change listener is set.
            selectAllUsers.setOnClickListener(v -> {
                ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.gift_no_one_on_seat);
                selectAllUsers.setChecked(false);
            });
        } else {
            // The click only closes any open pop list; the checked-change listener below does the
            // actual switch.
            selectAllUsers.setOnClickListener(v -> GiftPopListDialogFragment.dismissGiftPopList(getChildFragmentManager()));
            selectAllUsers.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Checking disables the count picker, resets the count to 1 and hides the avatar;
                // unchecking keeps the earlier single receiver if still seated, else picks the
                // first seat user, then redraws it.
                if (isChecked) {
                    countContainer.setEnabled(false);
                    countText.setEnabled(false);
                    setGiftCount(1);
                    receiverAvatar.setVisibility(View.GONE);
                    receiverName.setText(R.string.gift_selected_all);
                    GiftLogHandler.getLogger().clickSelectAll(room.getRoomId());
                } else {
                    countContainer.setEnabled(true);
                    countText.setEnabled(true);
                    refreshReceiver();
                    refreshSelectedReceiver();
                }
            });
        }
        // When the combo button goes away, the current request is wrapped by GiftHolderFactory and
        // posted on EventBus.
        comboView.setOnDismissListener(view -> onComboDismissed());
        initView();
    }

    /**
     * True for a null fragment, null seatUsers, giftCounts that CollectionUtils reports empty, or
     * a null room; an empty seatUsers list passes.
     */
    public static boolean isInvalid(GiftsDialogFragment fragment) {
        if (fragment == null) {
            return true;
        }

        if (fragment.seatUsers == null) {
            return true;
        }

        if (CollectionUtils.isEmpty(fragment.giftCounts)) {
            return true;
        }

        return fragment.room == null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.gift_dialog_fragment_theme);
    }

    @Override
    public void onActivityCreated(Bundle args) {
        super.onActivityCreated(args);
        // Window sizing needs the dialog; when present, the window fills the screen and uses the
        // bottom-dialog animation.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params =  window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.gift_BottomDialog_Animation);
        }
    }

    /**
     * A null context skips registration and leaves balanceReceiver null, which onDestroy checks
     * before unregistering.
     */
    public final void registerBalanceReceiver(Context context) {
        if (context == null) {
            return;
        }
        this.balanceReceiver = new BalanceReceiver();
        IntentFilter action = new IntentFilter("com.brivotec.payment.recharge");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.balanceReceiver, action);
    }

    /**
     * A null previous receiver is also replaced when seats exist, because contains(null) is false
     * for a list holding no null.
     */
    public final void refreshReceiver() {
        User pre = CollectionUtils.isNotEmpty(selectedUsers) ? selectedUsers.get(0) : null;
        if (CollectionUtils.isNotEmpty(seatUsers) && !seatUsers.contains(pre)) {
            setReceiver(seatUsers.get(0));
        }
    }

    /**
     * Replaces rather than appends; newReceiver must be non-null since its fields are read
     * directly.
     */
    public final void setReceiver(User newReceiver) {
        selectedUsers.clear();
        selectedUsers.add(newReceiver);
        receiverName.setText(newReceiver.nickname);
        Glide.with(AppContextHolder.getAppContext()).load(newReceiver.email).into(receiverAvatar);
        receiverAvatar.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when the holder carries a gift item: the hint row hides for empty extra text, the
     * arrow for an empty tag, and a tap forwards to GiftManager's item binder. A null giftItem
     * leaves the previous hint as it was.
     */
    public final void showHint(GiftRoomHolder holder) {
        if (holder.giftItem != null) {
            hintContainer.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    GiftManager.getInstance().getItemBinder().onClick(v, holder.giftItem);
                }
            });
            hintText.setText(holder.giftItem.getExtra());
            hintContainer.setVisibility(TextUtils.isEmpty(holder.giftItem.getExtra()) ? View.GONE : View.VISIBLE);
            hintArrow.setVisibility(TextUtils.isEmpty(holder.giftItem.getTag()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Removed from the top placeholder while a send starts, so top taps do nothing then; restored
     * on failure, when no request was made, or when the combo button shows.
     */
    public View.OnClickListener dismissListener = v -> {
        if (!GiftPopListDialogFragment.dismissGiftPopList(getChildFragmentManager())) {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Source tag passed to GiftManager.showItems when a freshly loaded list is displayed.
     */
    public String getSource() {
        return "default";
    }

    /**
     * A new adapter replaces any earlier one, and the tab layout follows the pager; page changes
     * are routed to onTabSelected.
     */
    public void showGiftList(List<GiftInfo> giftList) {
        pagerAdapter = newPagerAdapter(giftList, room);
        pager.setAdapter(pagerAdapter);
        tabsLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                GiftsDialogFragment.this.onTabSelected(position);
            }
        });
        // The baggage dot shows while GiftSdkConfig flags a new free gift; opening the second tab
        // clears both.
        if(GiftSdkConfig.getInstance().isNewFreeGift()){
            if(baggagePoint != null){
                baggagePoint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Positions other than 0 and 1 do nothing.
     */
    public void onTabSelected(int position) {
        if(position == 0){
            // gift tab
            GiftLogHandler.getLogger().giftDialogClickTab("gift", "baggage");
        }else if(position == 1){
            // baggage tab
            GiftLogHandler.getLogger().giftDialogClickTab("baggage", "gift");
            GiftSdkConfig.getInstance().setNewFreeGift(false);
            if(baggagePoint != null){
                baggagePoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * If a pop list was open the tap only closes it. Otherwise a request is built and sent,
     * comboCount is set, and the dialog closes when canCombo holds; if not, the repeat counter
     * advances and the combo button may appear. giftRequest is assigned only once an adapter
     * exists, so a null request means no list was shown.
     */
    public void onSendClick() {
        comboCount = 0;
        if (GiftPopListDialogFragment.dismissGiftPopList(getChildFragmentManager())) {
            return;
        }

        topPlaceholderView.setOnClickListener(null);
        prepareSendRequest();
        if (giftRequest != null) {
            updateMaxCombo();
            if (giftRequest.canCombo()) {
                dismissAllowingStateLoss();
                return;
            }
            refreshPager();
            updateCombo();
        } else {
            topPlaceholderView.setOnClickListener(dismissListener);
        }
    }

    /**
     * Same close-first rule as sending; the chosen number becomes giftCount and is logged with the
     * room id.
     */
    public final void showCountPicker() {
        if (GiftPopListDialogFragment.dismissGiftPopList(getChildFragmentManager())) {
            return;
        }
        GiftLogHandler.getLogger().clickGiftCounts(room.getRoomId());
        GiftPopupHelper.showNumberPopup(getChildFragmentManager(), giftCounts, countContainer, (number, position) -> {
            GiftPopListDialogFragment.dismissGiftPopList(getChildFragmentManager());
            setGiftCount(number);
            GiftLogHandler.getLogger().selectGiftCount(room.getRoomId(), number);
        });
    }

    /**
     * If select-all was checked, unchecking it runs that listener's unchecked branch first, and
     * setReceiver then replaces whatever that branch chose.
     */
    public final void showUserPicker() {
        if (GiftPopListDialogFragment.dismissGiftPopList(getChildFragmentManager())) {
            return;
        }
        GiftLogHandler.getLogger().clickUserList(room.getRoomId());
        GiftPopupHelper.showUserPopup(getChildFragmentManager(), seatUsers, userSelectContainer, (user, position) -> {
            GiftPopListDialogFragment.dismissGiftPopList(getChildFragmentManager());
            selectAllUsers.setChecked(false);
            setReceiver(user);
        });
    }

    public void updateCombo() {
        // Shows the combo button only if the presenter allows another send within comboTimeout and
        // the limit exceeds gifts sent so far. Example: baseCount 10, repeatCount 2, comboCount
        // 50; 50 > 20, so it shows.
        if (presenter.canSendGift(giftRequest, comboTimeout) && comboCount > giftRequest.repeatCount * giftRequest.baseCount) {
            topPlaceholderView.setOnClickListener(dismissListener);
            if (comboView != null) {
                comboView.show(comboTimeout);
            }
        }
    }

    /**
     * Needs both giftRequest and pagerAdapter set; records one more repeat and lets the adapter
     * update the bag count of the sent gift.
     */
    public void refreshPager() {
        giftRequest.increaseRepeat();
        pagerAdapter.updateBagFreeGiftCount(giftRequest.gift);
    }

    public long getComboTimeOut() {
        return comboTimeout;
    }

    public final void setGiftCount(int k) {
        giftCount = k;
        countText.setText(String.valueOf(k));
    }

    public boolean isDestroy() {
        return destroyed;
    }

    @Override
    public void onSendGiftSuccessful(GiftSendRequest request, int newCoin) {
        // A successful send keeps the panel open only while canSendGift still allows combos.
        if (!presenter.canSendGift(request, comboTimeout)) {
            // 不满足了连击条件，关闭面板
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSendGiftFailed(GiftSendRequest request, RequestError error) {
        // Restored on every failure, even with a null error. Code 89001 marks the request
        // finished, so a later sendGift shows the balance toast and dismisses the combo instead of
        // sending; other codes get a generic toast.
        topPlaceholderView.setOnClickListener(dismissListener);
        if (error == null) {
            return;
        }

        int messageId = R.string.gift_error_api_response;
        if (error.code == 89001) {
            request.finished = true;
            messageId = R.string.gift_lack_of_balance;
        }
        ToastUtils.showLong(AppContextHolder.getAppContext(), messageId);
    }

    @Override
    public void onReceivedGiftList(List<GiftInfo> giftsInfoList) {
        // An empty result leaves the pager without an adapter, so later send presses only restore
        // the top dismiss tap.
        loadingBar.setVisibility(View.GONE);
        if (CollectionUtils.isNotEmpty(giftsInfoList)) {
            giftList = giftsInfoList;
            GiftManager.getInstance().showItems(giftList, getSource());
            showGiftList(giftList);
        } else {
            ToastUtils.showLong(AppContextHolder.getAppContext(), R.string.gift_no_data);
        }
    }

    @Override
    public void onReceivedGiftListError(RequestError error) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onChangeSendGiftButtonEnable(boolean enable) {
        this.sendGiftButton.setEnabled(enable);
    }

    public void openRecharge() {
        PurchaseManager.getInstance().onResume(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Ignored once the fragment has no context or view; both the count container and its text
        // open the count picker, and the panel wrapper only closes a pop list.
        if (getContext() == null || getView() == null) {
            return;
        }

        if (v.getId() == R.id.recharge_button) {
            GiftLogHandler.getLogger().gotoRecharge(room.getRoomId());
            openRecharge();
        } else if (v.getId() == R.id.gift_user_select_container) {
            showUserPicker();
        } else if (v.getId() == R.id.gift_count_container || v.getId() == R.id.gift_count_tv) {
            showCountPicker();
        } else if (v.getId() == R.id.send_gift_btn) {
            onSendClick();
        } else if (v.getId() == R.id.panel_wrapper) {
            GiftPopListDialogFragment.dismissGiftPopList(getChildFragmentManager());
        } else if (v.getId() == R.id.view_combo) {
            onComboClicked();
        }
    }

    /**
     * Marks the request finished when one more repeat would exceed the limit, so sendGift stops
     * instead of sending. Example: baseCount 10, repeatCount 4, comboCount 45; 5 * 10 = 50 > 45,
     * so finished is set. Without a request the combo button is just dismissed.
     */
    public void onComboClicked() {
        if (giftRequest != null && presenter != null) {
            if ((giftRequest.repeatCount + 1) * giftRequest.baseCount > comboCount) {
                giftRequest.finished = true;
            }
            sendGift();
        } else if (comboView != null) {
            comboView.dismiss();
        }
    }

    public void onComboDismissed() {
        de.greenrobot.event.EventBus.getDefault().post(GiftHolderFactory.create(giftRequest));
    }

    public void sendGift() {
        if (giftRequest.finished) {
            ToastUtils.showLong(AppContextHolder.getAppContext(), R.string.gift_lack_of_balance);
            comboView.dismiss();
            return;
        }

        // Combo sends are flagged as batch and the combo counter is decreased before the presenter
        // gets the request; then the same canCombo, refreshPager and updateCombo path as
        // onSendClick follows.
        giftRequest.isBatch = true;
        giftRequest.decreaseComboCount();
        GiftLogHandler.getLogger().combo(giftRequest.room.getRoomId(), giftRequest.baseCount,
                giftRequest.getFirstReceiverId(), giftRequest.gift.getId(), giftRequest.repeatCount);
        presenter.sendGift(getActivity(), giftRequest);
        if (giftRequest.canCombo()) {
            dismissAllowingStateLoss();
        } else {
            refreshPager();
            updateCombo();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any throwable from super.show is swallowed, leaving the dialog unshown.
        try {
            super.show(manager, tag);
        } catch (Throwable e) {
            // Ignore.
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending handler posts are cancelled first, then an open combo is dismissed, destroyed is
        // set for isDestroy, and the presenters, receiver and EventBus registration from
        // initWidgets are released.
        handler.removeCallbacksAndMessages(null);
        if (comboView != null && comboView.isShowing()) {
            comboView.dismiss();
        }

        destroyed = true;
        helper.detach();
        DialogUtils.dismissDialog(loadingDialog);
        if (getContext() != null && balanceReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(balanceReceiver);
        }
        pager.clearOnPageChangeListeners();
        presenter.detach();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Combo-enabled gifts use their own combo count; other priced gifts use how many the balance
     * covers, bonus for crystal gifts and coins otherwise. Example: 1000 coins at price 30 gives
     * 33. A null gift or a free non-combo gift leaves comboCount at the 0 set by onSendClick.
     */
    public final void updateMaxCombo() {
        if (giftRequest.gift == null) {
            return;
        }
        if (giftRequest.gift.isComboEnabled()) {
            comboCount = giftRequest.gift.getComboCount();
        } else if (giftRequest.gift.getPrice() != 0) {
            long balance = giftRequest.gift.isCrystal() ?
                    GiftManager.getInstance().getBonus() : GiftManager.getInstance().getCoins();
            comboCount = (int) (balance / giftRequest.gift.getPrice());
        }
    }

    /**
     * EventBus delivers posted GiftRoomHolder events here on the main thread; the combo closes and
     * the hint updates.
     */
    public void onEventMainThread(GiftRoomHolder holder) {
        if (comboView != null) {
            comboView.dismiss();
        }
        showHint(holder);
    }

    @Override
    public void onLoadBalanceComplete(RequestError error, CoinBalance balance) {
        // A missing balance is treated like an error and leaves the shown count unchanged.
        if (error != null || balance == null) {
            ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.gift_error_api_response);
        } else {
            sweetCoinCount.setText(String.valueOf(balance.getAmount()));
        }
    }

    public CategoryPagerAdapter newPagerAdapter(List<GiftInfo> giftList, GiftRoomInfo room) {
        return new CategoryPagerAdapter(getChildFragmentManager(), giftList, room);
    }

    /**
     * Adds the broadcast amount to GiftManager's coins and shows the new total at once, then
     * reloads the balance, whose result arrives in onLoadBalanceComplete.
     */
    public class BalanceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long amount = RechargeBroadcast.getCoinAmount(intent);
            GiftManager.getInstance().addCoins(amount);
            sweetCoinCount.setText(String.valueOf(GiftManager.getInstance().getCoins()));
            helper.loadBalance();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is reloaded on every resume.
        helper.loadBalance();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause dismisses the dialog, allowing state loss because this can run after state is
        // saved.
        dismissAllowingStateLoss();
    }

    public final void prepareSendRequest() {
        // Select-all targets the whole seatUsers list, otherwise selectedUsers; the gift is the
        // adapter's selection on the current page, and the request is sent right here.
        boolean sendToAll = selectAllUsers.isChecked();
        List<User> receivers = sendToAll ? seatUsers : selectedUsers;

        if (pagerAdapter != null && pager != null) {
            giftRequest = new GiftSendRequest(pagerAdapter.getSelectedItem(pager.getCurrentItem()),
                    giftCount, room, receivers, sendToAll);
            presenter.sendGift(getActivity(), giftRequest);
        }
    }

    /**
     * Redraws the receiver from selectedUsers without changing it; an empty list clears the name
     * and hides the avatar.
     */
    public final void refreshSelectedReceiver() {
        if (CollectionUtils.isNotEmpty(selectedUsers)) {
            User to = selectedUsers.get(0);
            receiverName.setText(to.nickname);
            Glide.with(AppContextHolder.getAppContext()).load(to.email).into(receiverAvatar);
            receiverAvatar.setVisibility(View.VISIBLE);
        } else {
            receiverName.setText("");
            receiverAvatar.setVisibility(View.GONE);
        }
    }

    public final void initView() {
        // When GiftManager reports enabled, the tabs are removed and the count and user pickers
        // hidden while keeping their space.
        if (GiftManager.getInstance().isEnabled()) {
            tabsLayout.setVisibility(View.GONE);
            countContainer.setVisibility(View.INVISIBLE);
            findViewById(R.id.gift_user_select_wrapper).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One loading dialog is created lazily and reused; the send button is disabled even without an
     * activity, and re-enabling is left to onChangeSendGiftButtonEnable.
     */
    @Override
    public void showGiftLoadingDialog() {
        Activity activity = getActivity();
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = GiftLoadingDialog.create(activity);
            }
            DialogUtils.showDialog(loadingDialog);
        }
        onChangeSendGiftButtonEnable(false);
    }

    @Override
    public void dismissGiftLoadingDialog() {
        // Does not re-enable the send button.
        DialogUtils.dismissDialog(loadingDialog);
    }
}
