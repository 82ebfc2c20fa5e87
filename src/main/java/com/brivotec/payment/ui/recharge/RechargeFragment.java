/*
 * Recharge screen showing the balance, a three-column grid of purchasable options, an animated
 * pending-orders banner, and toolbar links to transfer and recharge records. RechargePresenter
 * does the loading and answers through the RechargeRefreshMvpView callbacks; each resume reloads
 * the account summary and rechecks transfer and prepared-order availability. One second after a
 * non-empty option list arrives, launchPayment hands the listed SKU ids to PurchaseManager.
 * onDestroyView clears that pending callback and releases the banner manager, the EventBus
 * registration and the presenter.
 */
package com.brivotec.payment.ui.recharge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.payment.R;
import com.brivotec.payment.domain.RechargeOption;
import com.brivotec.payment.ui.payments.PaymentsActivity;
import com.brivotec.payment.ui.pending.PendingRecchargeDialogFragment;
import com.brivotec.payment.ui.records.RechargeRecordsActivity;
import com.brivotec.payment.ui.transfer.search.TransferSearchUserActivity;
import com.brivotec.ui.fragments.RefreshFragment;
import com.brivotec.ui.widgets.TextDrawableView;

import iap.purchase.PurchaseManager;
import e.u.payment.config.PaymentPromotionConfig;
import e.u.payment.config.PaymentRemoteConfig;
import app.recharge.view.RechargeViewManager;
import payment.ui.PaySuccessDialog;
import payment.ui.PrizeSuccessDialog;
import e.u.payment.wrapper.PaymentEntry;
import e.u.ui.ClickGuard;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import e.u.ui.event.EventTracker;
import app.language2.LanguagePrefs;
import e.u.ui.statusbar.StatusBarUtils;
import app.ui.decoration.GridSpacingItemDecoration;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class RechargeFragment
        extends RefreshFragment
        implements RechargePresenter.RechargeRefreshMvpView {

    public FrameLayout bannerContainer;
    public TextView balanceTextView;
    public ProgressDialog progressDialog;
    public RechargeOptionAdapter optionAdapter;
    public TextDrawableView pendingPurchaseButton;

    public RechargePresenter presenter;
    public TextView titleTextView;
    public ImageView transactionImageView;
    public ImageView backButton;

    /**
     * Set by RechargeActivity. The transfer icon is shown only when this flag and the presenter's
     * check both allow it.
     */
    public boolean transferEnabled;
    /**
     * Bound to the main looper so that the delayed launchPayment runs on the UI thread.
     */
    public Handler handler;
    /**
     * Created once so that removeCallbacks can find the same instance that postDelayed queued.
     */
    public Runnable refreshRunnable = this::launchPayment;

    public RechargeFragment() {
        this.presenter = new RechargePresenter();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A null bundle logs the event without parameters.
     */
    public void trackEvent(String eventName, Bundle params) {
        if (params == null) {
            EventTracker.getInstance().logEvent(eventName);
        } else {
            EventTracker.getInstance().logEvent(eventName, params);
        }
    }

    /**
     * Checks run in order: fast repeat taps are dropped, a promotion whose id
     * PaymentPromotionConfig reports as enabled is refused, and an option with canPurchase false
     * is refused, both refusals with the same toast. Only then are the listed SKU ids attached,
     * and the click is tracked with its id, price and currency as strings.
     */
    public void onRechargeOptionClick(final RechargeOption option, int position) {
        if (ClickGuard.isFastClick()) {
            return;

        } else if (option.isPromotion() && PaymentPromotionConfig.getInstance().isEnabled(option.id)) {
            ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.promotion_limit_tips);
            return;

        } else if (!option.canPurchase) {
            ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.promotion_limit_tips);
            return;

        } else {
            option.skuIds = this.collectSelectedSkuIds();
        }

        Bundle bundle = new Bundle();
        bundle.putString("sku_id", option.id);
        bundle.putString("sku_price", String.valueOf(option.price));
        bundle.putString("sku_currency", String.valueOf(option.currency));
        trackEvent("click_recharge_amount", bundle);

        PaymentsActivity.start(getActivity(), option);
    }

    /**
     * Hands the ids of the listed options to the purchase manager.
     */
    public void launchPayment() {
        Bundle bundle = new Bundle();
        // Runs from refreshRunnable one second after a non-empty option list arrives, passing
        // every listed id under the "gp" key.
        bundle.putStringArrayList("gp", collectSelectedSkuIds());
        PurchaseManager.getInstance().onCreate(getActivity(), bundle);

    }

    @Override
    public void initAdapter() {
        optionAdapter = new RechargeOptionAdapter();
        recyclerView.setAdapter(optionAdapter);

        optionAdapter.setOnItemClickListener(this::onRechargeOptionClick);
    }

    @Override
    public void doRefresh() {
        presenter.loadAccountSummary();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_recharge_option_list;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        // The 3 here must match the GridLayoutManager span count below so that the spacing lines
        // up with the columns.
        int horizontalSpace = (int) getResources().getDimension(R.dimen.recharge_grid_space);
        return new GridSpacingItemDecoration(3, horizontalSpace, true);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // Set before the base setup runs, because this screen has a single page of options and no
        // paging.
        loadMoreDisabled = true;
        super.initWidgets(savedInstanceState);

        // Widgets are set up before the presenter attaches, so its callbacks find them in place.
        // The progress dialog shown here is dismissed by onRefreshDataSet or onLoadFailed.
        initToolbar();
        initRecyclerView();
        initStatusBar();
        initViews();
        initProgressDialog();

        presenter.attach(getActivity(), this);
        EventBus.getDefault().register(this);

    }

    public void initRecyclerView() {
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setLoadMoreEnabled(false);

        //设置空布局
        ViewStub vs = (ViewStub) findViewById(R.id.vs_empty);
        recyclerView.setEmptyViewStub(vs);
        // Styles the empty view only when it is inflated, which happens when the option list is
        // empty.
        recyclerView.setOnEmptyViewInflateListener(emptyView -> {
            TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
            emptyText.setTextColor(getResources().getColor(R.color.ui_color_ffffff));
            emptyText.setText(getString(R.string.payment_recharge_plan_load_failed));
        });
    }

    public void initStatusBar() {
        // LOLLIPOP is API 21, so the color is applied only on API 22 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.recharge_status_bar_color));
        }
    }

    public void initToolbar() {
        this.titleTextView = (TextView) findViewById(R.id.title_textview);
        this.titleTextView.setText(R.string.payment_recharge);

        this.backButton = (ImageView) findViewById(R.id.back_button);
        this.backButton.setOnClickListener(imageView -> getActivity().finish());

        this.transactionImageView = (ImageView) findViewById(R.id.transaction_image);
        this.transactionImageView.setOnClickListener(
                imageView -> TransferSearchUserActivity.start(getContext()));

        ImageView detailImageView = (ImageView) findViewById(R.id.detail_image);
        detailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                trackEvent("click_recharge_detail", null);
                startActivity(new Intent(getActivity(), RechargeRecordsActivity.class));

            }
        });
    }

    public void initProgressDialog() {
        this.progressDialog = new ProgressDialog(getActivity());
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    public void loadMore() {
        // Paging is disabled, so a load-more request only stops the indicator.
        finishRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops a pending launchPayment so that it cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);

        RechargeViewManager.getInstance().detach();
        EventBus.getDefault().unregister(this);

        presenter.detach();
    }

    /**
     * Every event adds its time value to the balance through the presenter, including checked
     * ones. Only unchecked events go on to show a dialog: gifts are loaded when interception is
     * on, and their reply comes back through onQueryGifts.
     */
    public void onEventMainThread(PaymentEntry purchaseEvent) {
        presenter.addBalance(purchaseEvent.time);

        if (purchaseEvent.checked) {
            return;
        }

        if (RechargeViewManager.getInstance().isIntercepted()) {
            presenter.loadGifts(purchaseEvent.id, purchaseEvent.name);
        } else {
            PaySuccessDialog.showWithMessage(getActivity(), purchaseEvent.name);
        }
    }

    @Override
    public void onLoadBalance(long balance) {
        this.balanceTextView.setText(RechargePresenter.formatAmount(balance));
        finishRefresh();
    }

    @Override
    public void onLoadFailed() {
        finishRefresh();

        // The adapter is cleared before the failure toast, so the empty view appears.
        optionAdapter.clear();
        optionAdapter.notifyDataSetChanged();

        ToastUtils.showToast(
                AppContextHolder.getAppContext(),
                getString(R.string.payment_recharge_plan_load_failed),
                Toast.LENGTH_SHORT);

        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    public void onLoadPendingCount(int unpaidOrderCount) {
        // A positive count animates the banner in with the count, and zero or a negative count
        // hides it.
        if (unpaidOrderCount > 0) {
            showPendingTips(unpaidOrderCount);
        } else {
            this.pendingPurchaseButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryGifts(String purchaseOrderId, JSONObject giftPayload) {
        // A null payload falls back to the plain success dialog, with the order id as its message.
        if (giftPayload != null) {
            PrizeSuccessDialog.show(getActivity(), purchaseOrderId, giftPayload);
        } else {
            PaySuccessDialog.showWithMessage(getActivity(), purchaseOrderId);
        }
    }

    @Override
    public void onRefreshDataSet(List<RechargeOption> rechargeOptions) {
        optionAdapter.clear();
        optionAdapter.addAll(rechargeOptions);

        finishRefresh();
        DialogUtils.dismissDialog(progressDialog);

        // A non-null empty list is treated as a failure, while a null list skips this check. For a
        // list of six options, any pending launch is removed and a new one is queued, so several
        // quick refreshes launch payment only once, one second after the last.
        if (rechargeOptions != null && rechargeOptions.size() == 0) {
            onLoadFailed();
        } else {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads the options and balance and rechecks transfer and prepared-order
        // availability.
        doRefresh();
        refreshTransferState();
        refreshBalance();
    }

    @Override
    public void onVerifyPayPreparedOrderEnableComplete(boolean isEnable) {

    }

    @Override
    public void onVerifyTransferEnableComplete(boolean isEnable) {
        // Example: with transferEnabled false the icon is always GONE, whatever the check returns.
        this.transactionImageView.setVisibility(transferEnabled && isEnable ? View.VISIBLE : View.GONE);
    }

    public void setTransferEnable(boolean transferEnable) {
        this.transferEnabled = transferEnable;
    }

    public void showPendingTips(final int unpaidOrderCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("num", unpaidOrderCount);

        final ViewGroup.LayoutParams layoutParams = this.pendingPurchaseButton.getLayoutParams();
        String inSideText = PaymentRemoteConfig.getInstance().getPendingInsideText(LanguagePrefs.getInstance().getUiLanguage());
        // The remote text is used as a format string, with the count as its only argument.
        pendingPurchaseButton.setText(String.format(inSideText, unpaidOrderCount));
        pendingPurchaseButton.setOnClickListener(view -> {
            new PendingRecchargeDialogFragment().show(getChildFragmentManager(), PendingRecchargeDialogFragment.class.getSimpleName());
            trackEvent("enter_recharge_pending_list", bundle);
        });

        trackEvent("show_recharge_pending_tips", bundle);
        // Grows the banner's height from 0 to its measured height, or to 60dp when it has not been
        // measured yet (as with a GONE view). Each frame writes the height into the layout params,
        // and the banner becomes visible when the animation starts.
        ValueAnimator animator = ValueAnimator.ofInt(0, pendingPurchaseButton.getMeasuredHeight() <= 0 ? DisplayUtils.dpToPx(60.0F) : pendingPurchaseButton.getMeasuredHeight());
        animator.setDuration(300L);
        animator.addUpdateListener(valueAnimator -> {
            int height = (Integer) valueAnimator.getAnimatedValue();
            layoutParams.height = height;
            pendingPurchaseButton.setLayoutParams(layoutParams);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                pendingPurchaseButton.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    public void refreshBalance() {
        // Asks whether prepared-order payment is available; the answer arrives in
        // onVerifyPayPreparedOrderEnableComplete.
        presenter.checkPayPreparedOrderEnable();
    }

    public void refreshTransferState() {
        // When the activity did not enable transfer, no check is made, so the icon's visibility is
        // not changed here.
        if (transferEnabled) {
            presenter.checkTransferEnable();
        }
    }

    /**
     * Returns the id of every listed option in adapter order, not just the tapped one.
     */
    public final ArrayList<String> collectSelectedSkuIds() {
        ArrayList<String> skuIds = new ArrayList<>();
        for (RechargeOption rechargeOption : optionAdapter.getItems()) {
            skuIds.add(rechargeOption.id);
        }

        return skuIds;
    }

    public void initViews() {
        this.balanceTextView = (TextView) findViewById(R.id.balance_text);
        this.pendingPurchaseButton = (TextDrawableView) findViewById(R.id.pending_purchase_btn);
        this.pendingPurchaseButton.setVisibility(View.GONE);

        this.bannerContainer = (FrameLayout) findViewById(R.id.recharge_banner_container);
        // The banner container stays attached to RechargeViewManager until onDestroyView detaches
        // it.
        RechargeViewManager.getInstance().attach(bannerContainer);
    }

    public static class RechargeOptionViewHolder extends BaseViewHolder<RechargeOption> {
        public TextView coinNumTextView;
        public TextView realPriceTextView;

        public TextView proLabelTextView;
        public TextView labelTextView;

        public RechargeOptionViewHolder(View itemView) {
            super(itemView);

            this.coinNumTextView = (TextView) findView(R.id.coin_num_text);
            this.realPriceTextView = (TextView) findView(R.id.real_price_text);

            this.proLabelTextView = (TextView) findView(R.id.label_pro);
            this.labelTextView = (TextView) findView(R.id.label_text);
        }

        @Override
        public void attachItem(RechargeOption option, int position) {
            super.attachItem(option, position);

            // Coins use the same formatter as the balance text.
            String formatAmount = RechargePresenter.formatAmount(option.coin);
            this.coinNumTextView.setText(formatAmount);

            // A server-provided display price wins. Otherwise the price is formatted with the
            // option's ISO currency code and US conventions; for example, "USD" and 0.99 give
            // "$0.99". Currency.getInstance throws IllegalArgumentException for an unknown code.
            String formatPrice = option.displayPrice;
            if (TextUtils.isEmpty(formatPrice)) {
                Currency currency = Currency.getInstance(option.currency);
                NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
                currencyFormat.setCurrency(currency);
                formatPrice = currencyFormat.format(option.price);
            }

            this.realPriceTextView.setText(formatPrice);


            // label 0 hides both labels, 2 shows the fixed "In House" label, and 1 shows
            // the discount when it is present. Any other value leaves the labels as the previously
            // bound item set them.
            if (option.label == 0) {
                labelTextView.setVisibility(View.GONE);
                proLabelTextView.setVisibility(View.GONE);
            }

            if (option.label == 2) {
                labelTextView.setVisibility(View.VISIBLE);
                proLabelTextView.setVisibility(View.GONE);
                labelTextView.setText("In House");
            }

            if (option.label == 1) {
                labelTextView.setVisibility(View.GONE);
                String proLabel = option.discount;
                proLabelTextView.setVisibility(TextUtils.isEmpty(proLabel) ? View.GONE : View.VISIBLE);
                proLabelTextView.setText(TextUtils.isEmpty(proLabel) ? "" : proLabel);
            }


        }
    }

    /**
     * Only inflates the option layout; RechargeOptionViewHolder does all the binding.
     */
    public static class RechargeOptionAdapter extends ItemAdapter<RechargeOption, RechargeOptionViewHolder> {

        @NonNull
        @Override
        public RechargeOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflate(R.layout.recharge_option_list_item, parent);
            return new RechargeOptionViewHolder(v);
        }
    }

}
