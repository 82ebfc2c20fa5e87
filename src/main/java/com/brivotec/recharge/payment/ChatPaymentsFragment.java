/*
 * Runs the payments flow for chat recharges. Every analytics event from this fragment is tagged
 * with the scene channel taken from its arguments. The presenter it creates handles a successful
 * payment in order: it logs recharge_success, broadcasts the coin amount, posts a SessionInfo to
 * EventBus, tells the view, and finishes the activity. newInstance is the intended entry point,
 * because the channel is read only from the arguments bundle.
 */
package com.brivotec.recharge.payment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.iap.domain.SkuItem;
import com.brivotec.payment.domain.RechargeOption;
import com.brivotec.payment.ui.payments.PaymentsFragment;
import com.brivotec.recharge.ChatRechargeOption;

import payment.ui.PaymentsRefreshPresenter;
import iap.purchase.RechargeBroadcast;
import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;
import app.model2.SessionInfo;

import java.net.URLEncoder;

public class ChatPaymentsFragment extends PaymentsFragment {

    /**
     * Stays "" until initWidgets copies it from the arguments, so events tracked before that carry
     * no channel.
     */
    public String sceneChannel = "";

    public static ChatPaymentsFragment newInstance(RechargeOption option, String channel) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        ChatPaymentsFragment fragment = new ChatPaymentsFragment();
        fragment.setArguments(bundle);
        // The option is set on the field directly rather than placed in the arguments bundle.
        fragment.rechargeOption = option;
        return fragment;
    }

    @Override
    public void trackEvent(String event, Bundle bundle) {
        // A null bundle is passed to the base unchanged, and an empty channel adds no key.
        if (bundle != null) {
            if (!TextUtils.isEmpty(sceneChannel)) {
                bundle.putString("scene_channel", sceneChannel);
            }
        }
        super.trackEvent(event, bundle);
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // The channel is set before the base setup runs, so any events that setup tracks include
        // it.
        sceneChannel = getArguments().getString("channel", "");
        super.initWidgets(savedInstanceState);
    }

    @Override
    public PaymentsRefreshPresenter createPresenter() {
        return new PaymentSuccessHandler();
    }

    public static class PaymentSuccessHandler extends PaymentsRefreshPresenter {
        @Override
        public void reportPaySuccess(FragmentActivity context, ProductItem paymentProduct, ProductItem paymentItem, PurchaseOrder purchaseOrder, SkuItem skuItem) {
            Bundle bundle = new Bundle();
            // The one-argument URLEncoder.encode uses the platform charset; for example, a space
            // becomes "+".
            bundle.putString("method", URLEncoder.encode(paymentProduct.price));
            // "payment_type" is added only when a payment item exists.
            if (paymentItem != null) {
                bundle.putString("payment_type", URLEncoder.encode(paymentItem.price));
            }
            bundle.putString("sku_id", skuItem.id);
            bundle.putString("amount", purchaseOrder.currency);
            trackEvent("recharge_success", bundle);

            RechargeBroadcast.sendRechargeBroadcast(getContext(), purchaseOrder.coin);

            // The last argument is true only when sequenceNumber is positive; zero and negative
            // values give false.
            SessionInfo info = new SessionInfo(purchaseOrder.id, purchaseOrder.currency, purchaseOrder.coin, skuItem.sequenceNumber > 0);
            // Only chat options carry card data. enabled marks a coin_card, and lastUpdated holds
            // the card's reward coins.
            if (skuItem instanceof ChatRechargeOption) {
                ChatRechargeOption chatRechargeOption = (ChatRechargeOption) skuItem;
                info.enabled = "coin_card".equals(chatRechargeOption.type);
                info.lastUpdated = chatRechargeOption.rewardCoin;
            }
            de.greenrobot.event.EventBus.getDefault().post(info);

            // The view is told about the success before its host activity is finished.
            getView().onPaySuccess();
            context.finish();
        }
    }
}
