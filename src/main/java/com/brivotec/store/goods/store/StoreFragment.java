/*
 * Main store page. On top of the shared tab layout it paints a coloured background, uses white tab
 * text and offers a right-hand text link to the user's tools. While the view exists, it holds a
 * balance presenter, which initWidgets attaches and asks to load the balance, and a
 * local-broadcast receiver for recharge events. Both are released in onDestroyView.
 */
package com.brivotec.store.goods.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.store.StoreManager;
import app.store.ToolCategory;
import com.brivotec.store.R;
import iap.purchase.RechargeBroadcast;
import iap.purchase.balance.BalancePresenter;

public class StoreFragment extends StoreBaseFragment {

    public PaymentReceiver receiver;
    public BalancePresenter sessionManager;

    /**
     * The presenter is created once per fragment instance, while attach and detach follow the view
     * lifecycle, so the same presenter is reused if the view is recreated.
     */
    public StoreFragment() {
        sessionManager = new BalancePresenter();
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        contentView.setBackgroundColor(getResources().getColor(R.color.color_C943DD));
        registerPaymentReceiver(getContext());
        sessionManager.attach(getContext(), null);
        sessionManager.loadBalance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when a receiver was created; receiver stays null if no context was
        // available at registration.
        if (getContext() != null && receiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(receiver);
        }
        sessionManager.detach();
    }

    @Override
    public void setupRightAction() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.store_my_tools);
        rightText.setOnClickListener(v -> {
            StoreManager.getInstance().getProvider().launchStore(getActivity(),
                    ToolCategory.MY_TOOLS.setMainTab("room_tools"), true, "store");
        });
    }

    @Override
    public int getTabTextColor() {
        return Color.WHITE;
    }

    /**
     * Registration goes through LocalBroadcastManager, so only in-process broadcasts on the
     * recharge action reach the receiver. A null context skips registration entirely.
     */
    public final void registerPaymentReceiver(Context context) {
        if (context == null) {
            return;
        }

        this.receiver = new PaymentReceiver();
        IntentFilter filter = new IntentFilter("com.brivotec.payment.recharge");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, filter);
    }

    @Override
    public ToolCategory getTabType() {
        return ToolCategory.STORE;
    }

    /**
     * Static, so it holds no reference to the fragment. It passes the coin amount read from the
     * recharge intent to StoreManager.saveTime under the "coin" key.
     */
    public static class PaymentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long coinAmount = RechargeBroadcast.getCoinAmount(intent);
            StoreManager.getInstance().saveTime(coinAmount, "coin");
        }
    }
}
