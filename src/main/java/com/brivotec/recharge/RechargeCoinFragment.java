/*
 * Shows the coin recharge page: a list of purchase options, a balance, pending-order tips and
 * success dialogs after payment. `initWidgets` creates a `ChatRechargePresenter` before calling
 * `super.initWidgets` and attaches it to the activity and this view afterwards. The presenter
 * answers through the `ChatRechargeView` callbacks, such as `onLoadBalance`, `onGetCoinSuccess`,
 * `onQueryGifts` and `onRefreshDataSet`. Each refreshed list gets the scene channel stamped into
 * its items and is bound by `CoinAdapter`/`CoinViewHolder`. `scrollToCoinItem` may then schedule a
 * one-time guide on the main-thread handler, which `onDestroyView` clears. Taps either stay inside
 * the coin-card claim and restriction checks or open `ChatPaymentsActivity`.
 */
package com.brivotec.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.payment.domain.RechargeOption;
import com.brivotec.payment.ui.pending.PendingRecchargeDialogFragment;
import com.brivotec.payment.ui.prepared.PreparedOrderListActivity;
import com.brivotec.payment.ui.recharge.RechargeFragment;
import com.brivotec.payment.ui.recharge.RechargePresenter;
import com.brivotec.recharge.payment.ChatPaymentsActivity;

import e.u.ui.ClickGuard;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import e.u.ui.event.EventTracker;
import app.language2.LanguagePrefs;
import e.u.payment.config.PaymentPromotionConfig;
import e.u.payment.config.PaymentRemoteConfig;
import app.recharge.view.RechargeViewManager;
import app.recharge.RechargeCardGuideDialog;
import app.model2.SessionInfo;
import app.recharge.pay.PaySuccessDialog;
import app.recharge.pay.PaySuccessPrizeDialog;
import app.chat.config2.ChatConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class RechargeCoinFragment extends RechargeFragment implements ChatRechargePresenter.ChatRechargeView {

    /**
     * Last balance received through `onLoadBalance` or `setBalance`, read back by
     * `getCoinBalance`.
     */
    public long coinBalance;
    /**
     * Copied from `SessionInfo.enabled` in `onEventMainThread` and passed to both success dialogs,
     * including the later `onQueryGifts` callback, so it must be set before `loadGifts` is
     * requested.
     */
    public boolean tipsEnabled;

    /**
     * Main-looper handler whose only posted task is the delayed guide; callers clear it with
     * `removeCallbacksAndMessages(null)`, which drops every pending task.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Empty until `initWidgets` reads the "channel" argument; while empty, no scene_channel is
     * added to events or option extras.
     */
    public String sceneChannel = "";

    /**
     * Stores the channel under the same "channel" key that `initWidgets` reads back with an empty
     * default.
     */
    public static RechargeCoinFragment newInstance(String channel) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        RechargeCoinFragment fragment = new RechargeCoinFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void trackEvent(String eventName, Bundle bundle) {
        // A null bundle is passed to the base class unchanged, and scene_channel is added only
        // when a channel is known.
        if (bundle != null && !TextUtils.isEmpty(sceneChannel)) {
            bundle.putString("scene_channel", sceneChannel);
        }
        super.trackEvent(eventName, bundle);
    }

    @Override
    public void onRechargeOptionClick(RechargeOption item, int position) {
        // Drops rapid repeated taps before any toast, tracking or navigation happens.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (item instanceof ChatRechargeOption) {
            ChatRechargeOption chatRechargeOption = (ChatRechargeOption) item;
            // When `handleSpecialOption` returns false, the tap continues into the normal purchase
            // flow, and `buyCoinCard` is then logged for every `ChatRechargeOption` that gets this
            // far.
            boolean handled = handleSpecialOption(chatRechargeOption);
            if (handled) {
                // 金币卡点击已处理
                return;
            }

            app.chat.analytics.EventTracker.buyCoinCard(chatRechargeOption.isWeek());
        }

        // An active promotion for this id blocks the purchase with the same toast that the
        // `canPurchase` check uses below.
        if (item.isPromotion() && PaymentPromotionConfig.getInstance().isEnabled(item.id)) {
            ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.promotion_limit_tips);
            return;
        }

        if (!item.canPurchase) {
            ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.promotion_limit_tips);
            return;
        }

        // Ids of every item currently in the adapter, in adapter order, are written onto the
        // tapped item as `skuIds` before it is handed to the payment activity.
        ArrayList<String> previousIds = new ArrayList<>();
        for (RechargeOption nextItem : this.optionAdapter.getItems()) {
            previousIds.add(nextItem.id);
        }

        item.skuIds = previousIds;
        Bundle bundle = new Bundle();
        bundle.putString("sku_id", item.id);
        bundle.putString("sku_price", String.valueOf(item.price));
        bundle.putString("sku_currency", String.valueOf(item.currency));
        this.trackEvent("click_recharge_amount", bundle);
        ChatPaymentsActivity.start(this.getActivity(), item);
    }

    @Override
    public void showPendingTips(int num) {
        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        // The tip text comes from remote config for the current UI language and is formatted with
        // `num` as its only argument; for example, `num` 3 fills the first placeholder with 3.
        String language = LanguagePrefs.getInstance().getUiLanguage();
        String tipsText = PaymentRemoteConfig.getInstance().getPendingInsideText(language);
        pendingPurchaseButton.setText(String.format(tipsText, num));
        // The click listener captures the same bundle, so the pending-list event carries the same
        // "num" as the show event below.
        pendingPurchaseButton.setOnClickListener(v -> {
            PendingRecchargeDialogFragment dialog = new PendingRecchargeDialogFragment();
            dialog.show(getChildFragmentManager(), PendingRecchargeDialogFragment.class.getSimpleName());
            EventTracker.getInstance().logEvent("enter_recharge_pending_list", bundle);
        });

        pendingPurchaseButton.setVisibility(View.VISIBLE);
        EventTracker.getInstance().logEvent("show_recharge_pending_tips", bundle);
    }

    @Override
    public void refreshTransferState() {
        // nothing
    }

    /**
     * Each item's `extras` is replaced by a new map holding only scene_channel, so earlier extras
     * are discarded; nothing changes when the list is null or empty or no channel is set.
     */
    public final void attachSceneChannel(List<RechargeOption> itemList) {
        if (CollectionUtils.isNotEmpty(itemList) && !TextUtils.isEmpty(sceneChannel)) {
            for (RechargeOption item : itemList) {
                item.extras = new HashMap<>();
                item.extras.put("scene_channel", sceneChannel);
            }
        }
    }

    /**
     * 处理金币卡选项的点击，返回 true 表示点击已被处理
     */
    public final boolean handleSpecialOption(ChatRechargeOption chatRechargeOption) {
        // Checks run in this order: non-card and buyable cards fall through to purchase (false);
        // an active card either claims today's coins or shows an already-claimed toast; a
        // restricted card shows a toast; pending and all remaining card states consume the tap
        // silently.
        if (!chatRechargeOption.isCoinCard()) {
            return false;
        }

        if (chatRechargeOption.isCanBuy()) {
            return false;
        }

        if (chatRechargeOption.isWearing()) {
            if (chatRechargeOption.dailyStatus) {
                // The cast relies on `initWidgets` having assigned a `ChatRechargePresenter`.
                app.chat.analytics.EventTracker.receiveCoinCard(chatRechargeOption.isWeek(), chatRechargeOption.getDurationDays());
                ((ChatRechargePresenter) presenter).requestCoinPurchase();
            } else {
                ToastUtils.showLong(getActivity(), R.string.have_got_coins_tips);
            }

            return true;
        }

        if (chatRechargeOption.isPurchaseRestricted()) {
            ToastUtils.showLong(getActivity(), R.string.only_one_for_two_kinds_card);
            return true;
        }

        if (chatRechargeOption.isPending()) {
            return true;
        }

        return true;
    }

    public final void bindHelpCenter() {
        // The help-center view may be absent from the layout, so the listener is set only when it
        // is found.
        View helpTextView = findViewById(R.id.tv_help_center);
        if (helpTextView != null) {
            // Navigation goes through the ARouter "/app/browser" route with the FAQ page passed as
            // its "url" extra.
            helpTextView.setOnClickListener(v -> ARouter.getInstance().build("/app/browser").withString("url", "https://help.example/faq/index.html").navigation());
        }
    }

    /**
     * The guide runs only until it has been shown once, and only for the first active card in the
     * list.
     */
    public final void scrollToCoinItem() {
        if (ChatConfig.getInstance().isCoinTipsShown()) {
            return;
        }

        // -1 means no active card was found; in that case the method returns without scrolling or
        // scheduling anything.
        int selectIndex = -1;
        for (int i = 0; i < optionAdapter.getItemCount(); i++) {
            RechargeOption item = optionAdapter.getItem(i);
            if (!(item instanceof ChatRechargeOption)) {
                continue;
            }

            ChatRechargeOption option = (ChatRechargeOption) item;
            if (option.isWearing()) {
                selectIndex = i;
                break;
            }
        }

        if (selectIndex == -1) {
            return;
        }

        // Scrolling starts first so the row is likely laid out by the time the delayed task looks
        // it up.
        recyclerView.smoothScrollToPosition(selectIndex);
        // Clearing earlier posts keeps a single guide task when several refreshes arrive within
        // the one-second delay.
        handler.removeCallbacksAndMessages(null);
        final int tmp = selectIndex;
        // If the row is still not attached after 1000 ms, the view holder is null and the guide is
        // skipped; because the flag stays unset, the next refresh tries again.
        handler.postDelayed(() -> {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(tmp);
            if (viewHolder == null) {
                return;
            }

            // The flag is checked again because it may have been set between scheduling and
            // running.
            if (ChatConfig.getInstance().isCoinTipsShown()) {
                return;
            }

            // The flag is set before the dialog opens, so the guide shows at most once.
            ChatConfig.getInstance().setCoinTipsShown();
            // 显示新手引导
            RechargeCardGuideDialog dialog = new RechargeCardGuideDialog(getActivity(), viewHolder.itemView);
            dialog.show();
        }, 1000L);
    }

    @Override
    public void doRefresh() {
        super.doRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a guide still waiting in scrollToCoinItem, so it cannot open after the page is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public long getCoinBalance() {
        return coinBalance;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // This expects the arguments written by `newInstance`. The presenter is assigned before
        // `super.initWidgets` runs and attached to the activity and this view only after it.
        sceneChannel = getArguments().getString("channel", "");
        presenter = new ChatRechargePresenter();
        super.initWidgets(savedInstanceState);
        this.presenter.attach(this.getActivity(), this);
        this.bindHelpCenter();
        // A manual reload shows the refresh spinner and then runs the same refresh path as
        // pull-to-refresh.
        findViewById(R.id.order_refresh).setOnClickListener(v -> {
            EventTracker.getInstance().logEvent("click_recharge_reload_coin");
            swipeRefreshLayout.setRefreshing(true);
            doRefresh();
        });
    }

    /**
     * With a `ChatRechargePresenter`, `addBalance` receives `expireTime`, and active sessions stop
     * there. Otherwise the dialog channel is the larger of `expireTime` and `lastUpdated` as text;
     * for example, 120 and 300 give "300". When `RechargeViewManager` intercepts, gifts are loaded
     * and the dialog waits for `onQueryGifts`; otherwise the plain success dialog opens at once.
     * Any other presenter gets the converted item through the base handler.
     */
    public void onEventMainThread(SessionInfo sessionInfo) {
        if (this.presenter instanceof ChatRechargePresenter) {
            ChatRechargePresenter presenter = (ChatRechargePresenter) this.presenter;
            presenter.addBalance(sessionInfo.expireTime);
            if (sessionInfo.active) {
                return;
            }

            this.tipsEnabled = sessionInfo.enabled;
            String channel = String.valueOf(Math.max(sessionInfo.expireTime, sessionInfo.lastUpdated));
            if (RechargeViewManager.getInstance().isIntercepted()) {
                ((ChatRechargePresenter) this.presenter).loadGifts(sessionInfo.sessionId, channel);
            } else {
                PaySuccessDialog.show(getActivity(), channel, this.tipsEnabled);
            }

            return;
        }

        super.onEventMainThread(SessionInfo.toStoredItem(sessionInfo));
    }

    @Override
    public void onGetCoinSuccess() {
        doRefresh();
    }

    @Override
    public void onLoadBalance(long balance) {
        // The base class handles the balance first, then the value is cached for `getCoinBalance`.
        super.onLoadBalance(balance);
        this.coinBalance = balance;
    }

    @Override
    public void onQueryGifts(String channel, JSONObject message) {
        // A gift message selects the prize dialog; a null message falls back to the plain success
        // dialog with the same channel.
        if (message != null) {
            PaySuccessPrizeDialog.show(getActivity(), channel, message, tipsEnabled);
        } else {
            PaySuccessDialog.show(getActivity(), channel, tipsEnabled);
        }
    }

    @Override
    public void onRefreshDataSet(List<RechargeOption> itemList) {
        // Extras are stamped before the base class binds the list, and the guide scan runs last so
        // it sees the new items.
        attachSceneChannel(itemList);
        super.onRefreshDataSet(itemList);
        scrollToCoinItem();
    }

    @Override
    public void onVerifyPayPreparedOrderEnableComplete(boolean enabled) {
        // The entry is only revealed here, and only while the fragment has an activity; nothing in
        // this method hides it again.
        if (enabled && getActivity() != null) {
            View orderEntry = contentView.findViewById(R.id.btn_buy_coins);
            orderEntry.setVisibility(View.VISIBLE);
            orderEntry.setOnClickListener((v) -> {
                PreparedOrderListActivity.start(getActivity());
            });
        }
    }

    @Override
    public void initAdapter() {
        // Taps on any row are routed to `onRechargeOptionClick`.
        optionAdapter = new CoinAdapter();
        recyclerView.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener(this::onRechargeOptionClick);
    }

    public void setBalance(long balance) {
        coinBalance = balance;
        // The balance is cached even when the label view does not exist yet.
        if (balanceTextView != null) {
            balanceTextView.setText(RechargePresenter.formatAmount(balance));
        }
    }

    /**
     * Binds one option row. The two static colors are shared by every holder and resolved on first
     * construction, with 0 meaning not yet resolved.
     */
    public static class CoinViewHolder extends RechargeOptionViewHolder {

        public ImageView coinImage;
        public TextView rechargeLabel;
        public TextView extraCoinText;
        public TextView durationText;

        public static int coinTextColor;
        public static int grayTextColor;

        public CoinViewHolder(View itemView) {
            super(itemView);
            coinImage = (ImageView) findView(R.id.iv_coin_image);
            rechargeLabel = (TextView) findView(R.id.tv_recharge_label);
            coinNumTextView = (TextView) findView(R.id.tv_coin_num);
            extraCoinText = (TextView) findView(R.id.tv_extra_coin_num);
            durationText = (TextView) findView(R.id.tv_duration_left);
            realPriceTextView = (TextView) findView(R.id.tv_price);

            if (coinTextColor == 0) {
                coinTextColor = getContext().getResources().getColor(R.color.color_333333);
            }

            if (grayTextColor == 0) {
                grayTextColor = getContext().getResources().getColor(R.color.color_999999);
            }
        }

        @Override
        public void attachItem(RechargeOption rechargeOption, int position) {
            // Every bind resets the icon, price style and duration line, because a recycled row
            // may still carry coin-card styling from its previous item.
            Glide.with(getContext()).load(R.drawable.icon_chatroom_big_coin).into(coinImage);
            String coinNum = RechargePresenter.formatAmount(rechargeOption.coin);
            coinNumTextView.setText(coinNum);
            String realPrice = rechargeOption.displayPrice;
            // Without a server display price, the price is formatted in US locale for the option's
            // currency code; for example, "USD" and 4.99 give "$4.99".
            if (TextUtils.isEmpty(realPrice)) {
                Currency currency = Currency.getInstance(rechargeOption.currency);
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
                format.setCurrency(currency);
                realPrice = format.format(rechargeOption.price);
            }

            realPriceTextView.setText(realPrice);
            realPriceTextView.setTextColor(Color.WHITE);
            realPriceTextView.setBackgroundResource(R.drawable.bg_recharge_item_price);
            durationText.setVisibility(View.INVISIBLE);

            if (!(rechargeOption instanceof ChatRechargeOption)) {
                return;
            }

            ChatRechargeOption chatRechargeOption = (ChatRechargeOption) rechargeOption;
            // A reward of 50 shows "+50"; zero or less hides the extra text.
            if (chatRechargeOption.rewardCoin > 0) {
                String extraCoinString = "+" + chatRechargeOption.rewardCoin;
                extraCoinText.setText(extraCoinString);
                extraCoinText.setVisibility(View.VISIBLE);
            } else {
                extraCoinText.setVisibility(View.INVISIBLE);
            }

            // Empty and normal types hide the label. First-recharge and in-house set its text and
            // fall through to the visibility line. Coin cards hand the row to `bindCardItem`, and
            // any other type returns before the visibility line.
            if (chatRechargeOption.isTypeEmpty() || chatRechargeOption.isNormal()) {
                rechargeLabel.setVisibility(View.INVISIBLE);
                return;
            }

            if (chatRechargeOption.isFirstRecharge()) {
                rechargeLabel.setText(R.string.first_recharge);
            } else if (chatRechargeOption.isCoinCard()) {
                bindCardItem(chatRechargeOption);
                return;
            } else if (chatRechargeOption.isInHouse()) {
                rechargeLabel.setText("In House");
            } else {
                return;
            }

            rechargeLabel.setVisibility(View.VISIBLE);
        }

        /**
         * 绑定金币卡
         */
        public final void bindCardItem(ChatRechargeOption chatRechargeOption) {
            // Swaps in the card's own icon and title and styles the price as a claim button. An
            // active card adds its remaining days, and a pending card shows the pending text;
            // otherwise the price text from `attachItem` stays. The extra line always shows the
            // per-day coin amount.
            int cardIconRes = chatRechargeOption.getIconRes();
            Glide.with(getContext()).load(cardIconRes).into(coinImage);

            String title = chatRechargeOption.getCardTitle();
            rechargeLabel.setText(title);
            rechargeLabel.setVisibility(View.VISIBLE);
            realPriceTextView.setBackgroundResource(R.drawable.bg_recharge_card_item_get);
            realPriceTextView.setTextColor(coinTextColor);
            if (chatRechargeOption.isWearing()) {
                // 有效期内
                bindCardDays(chatRechargeOption);
            } else if (chatRechargeOption.isPending()) {
                realPriceTextView.setText(R.string.payment_pending);
            }

            extraCoinText.setVisibility(View.VISIBLE);
            String dayCoinString = String.format(Locale.US, getContext().getString(R.string.xx_coins_per_day), chatRechargeOption.dailyCoin);
            extraCoinText.setText(dayCoinString);
        }

        public final void bindCardDays(ChatRechargeOption chatRechargeOption) {
            durationText.setVisibility(View.VISIBLE);
            // The day count fills the day-left format; when `dailyStatus` is true the button reads
            // "get" (claimable, matching `handleSpecialOption`), otherwise it reads done in gray
            // on the got background.
            String durationDaysText = String.format(Locale.US, getContext().getString(R.string.xx_day_left), Integer.valueOf(chatRechargeOption.leftDuration));
            durationText.setText(durationDaysText);
            if (chatRechargeOption.dailyStatus) {
                realPriceTextView.setText(R.string.get);
            } else {
                realPriceTextView.setText(R.string.done);
                realPriceTextView.setBackgroundResource(R.drawable.bg_recharge_card_item_got);
                realPriceTextView.setTextColor(grayTextColor);
            }
        }
    }

    public static class CoinAdapter extends RechargeOptionAdapter {
        @NonNull
        @Override
        public RechargeOptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Every view type inflates the same row layout, since the view type argument is not
            // used.
            View contentView = inflateView(R.layout.item_recharge_plan, viewGroup);
            return new CoinViewHolder(contentView);
        }
    }

}
