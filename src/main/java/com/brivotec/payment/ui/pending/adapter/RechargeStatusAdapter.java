/*
 * Binds purchase status records to list rows, and each row owns a checker presenter that it
 * attaches to once, in its constructor. Clicking the check button or the refresh icon hides the
 * button, spins the icon and asks the presenter to recheck that row's purchase. The presenter
 * answers through the PendingCheckerMvpView callbacks. On success the row clears its status, posts
 * the purchase on the EventBus, and then either queries gifts, when RechargeViewManager reports
 * interception, or shows a pay-success dialog that links to the recharge records screen.
 */
package com.brivotec.payment.ui.pending.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.payment.R;
import com.brivotec.payment.ui.records.RechargeRecordsActivity;

import e.u.payment.model.PurchaseStatus;
import app.recharge.view.RechargeViewManager;
import payment.ui.PaySuccessDialog;
import payment.ui.PrizeSuccessDialog;
import app.recharge.pending.checker.PendingCheckerPresenter;
import e.u.payment.wrapper.PurchaseStatusHolder;
import e.u.ui.ClickGuard;
import e.u.ui.ToastUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import e.u.ui.event.EventTracker;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Only creates holders from the item layout; all binding and checking happens in
 * PendingViewHolder.
 */
public class RechargeStatusAdapter extends ItemAdapter<PurchaseStatus, RechargeStatusAdapter.PendingViewHolder> {

    @NonNull
    @Override
    public PendingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflate(R.layout.payment_pending_item_layout, parent);
        return new PendingViewHolder(v);
    }

    public static class PendingViewHolder extends BaseViewHolder<PurchaseStatus> implements PendingCheckerMvpView {
        public TextView dateTextView;
        public TextView priceTextView;
        public TextView paymentInfoTextView;
        public TextView purchaseStatusTextView;
        public Button purchaseCheckButton;
        public ImageView refreshImageView;

        /**
         * One presenter per holder, attached with the application context and this holder as its
         * view, so a recycled row reuses it for whichever item it is bound to next.
         */
        public PendingCheckerPresenter checkerPresenter;

        public PendingViewHolder(View itemView) {
            super(itemView);
            this.dateTextView = (TextView) findView(R.id.date_tv);
            this.priceTextView = (TextView) findView(R.id.price_tv);
            this.paymentInfoTextView = (TextView) findView(R.id.payment_info_tv);
            this.purchaseStatusTextView = (TextView) findView(R.id.purchase_status_tv);
            this.purchaseCheckButton = (Button) findView(R.id.purchase_check_btn);
            this.refreshImageView = (ImageView) findView(R.id.refresh_imageview);

            this.checkerPresenter = new PendingCheckerPresenter();
            this.checkerPresenter.attach(getContext().getApplicationContext(), this);
        }

        @Override
        public void attachItem(final PurchaseStatus purchaseStatus, final int position) {
            super.attachItem(purchaseStatus, position);

            dateTextView.setText(purchaseStatus.time);
            priceTextView.setText(purchaseStatus.price);
            paymentInfoTextView.setText(purchaseStatus.payment);
            // Sets a provisional status text: the localized pending label for pending items and
            // empty otherwise. The branches below may then overwrite it.
            purchaseStatusTextView.setText(purchaseStatus.isPending() ? getContext().getString(R.string.payment_pending) : "");

            // The listener captures the item bound now and is reassigned on every bind, so a
            // recycled row always checks its current purchase.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCheck(purchaseStatus);
                    EventTracker.getInstance().logEvent("check_recharge_pending");

                }
            };

            purchaseCheckButton.setOnClickListener(clickListener);
            refreshImageView.setOnClickListener(clickListener);

            // Pending rows show the check button and keep the icon's space with INVISIBLE, and
            // successful rows drop the button entirely. Any other status only sets the raw status
            // text, so the button and icon visibility stay as the previous bind left them.
            if (purchaseStatus.isPending()) {
                purchaseCheckButton.setVisibility(View.VISIBLE);
                refreshImageView.setVisibility(View.INVISIBLE);
            } else if (purchaseStatus.isSuccess()) {
                purchaseCheckButton.setVisibility(View.GONE);
                refreshImageView.setVisibility(View.INVISIBLE);
                purchaseStatusTextView.setText("");
            } else {
                purchaseStatusTextView.setText(purchaseStatus.status);
            }
        }

        /**
         * Order matters: hideCheckButton clears any animation, so the rotation must start after
         * it. The presenter's answer arrives later through one of the view callbacks.
         */
        public final void startCheck(PurchaseStatus purchase) {
            hideCheckButton();
            startRefreshAnimation();

            checkerPresenter.checkPurchase(purchase);

        }

        /**
         * Returns the row to its idle look. It is used when the check reports the purchase as
         * still pending.
         */
        public final void showCheckButton() {
            purchaseCheckButton.setVisibility(View.VISIBLE);

            refreshImageView.setVisibility(View.INVISIBLE);
            refreshImageView.clearAnimation();
        }

        /**
         * Makes the icon visible so that it can host the rotation started next.
         */
        public final void hideCheckButton() {
            purchaseCheckButton.setVisibility(View.GONE);

            refreshImageView.setVisibility(View.VISIBLE);
            refreshImageView.clearAnimation();
        }

        public final void startRefreshAnimation() {
            // Clearing first restarts the rotation on repeated clicks rather than stacking
            // animations.
            refreshImageView.clearAnimation();

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ptr_refresh_circle_rotate);
            refreshImageView.startAnimation(animation);
        }

        @Override
        public void onOtherState(PurchaseStatus purchase) {
            purchaseStatusTextView.setText(purchase.status);
        }

        @Override
        public void onPurchaseSuccess(PurchaseStatus purchase) {
            purchaseStatusTextView.setText("");
            purchaseCheckButton.setVisibility(View.GONE);

            refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);

            // Other screens listening on the EventBus receive the purchase wrapped in a
            // PurchaseStatusHolder.
            EventBus.getDefault().post(new PurchaseStatusHolder(purchase));

            // When interception is on, the gift query's result comes back through onQueryGifts.
            // Otherwise the success dialog is shown right away, with the price as its description.
            if (RechargeViewManager.getInstance().isIntercepted()) {
                this.checkerPresenter.queryGifts(purchase.id, purchase.price);
            } else {
                showRechargeRecordsDialog(purchase.price);
            }

        }

        @Override
        public void onQueryGifts(String purchaseOrderId, JSONObject giftPayload) {
            // A null payload means there are no gifts, so the plain success dialog is shown with
            // the order id as its description.
            if (giftPayload != null) {
                PrizeSuccessDialog.show(getContext(), purchaseOrderId, giftPayload);
            } else {
                showRechargeRecordsDialog(purchaseOrderId);
            }
        }

        public final void showRechargeRecordsDialog(String purchaseDesc) {
            PaySuccessDialog.showWithClickListener(getContext(), purchaseDesc, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops rapid repeat taps so that the records screen is not opened twice.
                    if (ClickGuard.isFastClick()) {

                        return;
                    }
                    v.getContext().startActivity(
                            new Intent(v.getContext(), RechargeRecordsActivity.class));
                }
            });
        }

        /**
         * The refresh icon stops spinning and the button comes back, so the user can retry, and a
         * short toast explains why.
         */
        @Override
        public void onStillPending(PurchaseStatus purchase) {
            showCheckButton();
            ToastUtils.showShort(getContext(), R.string.payment_still_pending);
        }
    }
}
