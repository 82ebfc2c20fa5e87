/*
 * Shows a crystal balance with two entries. One opens the store through `StoreLauncherApi` with
 * "crystal" as its source. The other posts a `RechargeStub` on the default EventBus, minimizes the
 * room view and closes the hosting activity. `setBalance` may be called before `initWidgets`, when
 * `crystalText` is still null, and such calls are ignored.
 */
package com.brivotec.recharge;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.payment.ui.recharge.RechargePresenter;
import com.brivotec.ui.fragments.BaseFragment;

import app.store.ToolCategory;
import app.store.StoreManager;
import app.store.launcher.StoreLauncherApi;
import app.chatroom.main.presenter.FloatWindowManager;
import app.recharge.RechargeStub;
import de.greenrobot.event.EventBus;

public class RechargeCrystalFragment extends BaseFragment {

    public TextView crystalText;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_rechage_crystal;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        crystalText = (TextView) findViewById(R.id.crystal_text);
        findViewById(R.id.store_container_ll).setOnClickListener(v -> {
            StoreLauncherApi api = StoreManager.getInstance().getProvider();
            Context context = getContext();
            // The sub tab is set on `ToolCategory.STORE`, the same constant passed to
            // `launchStore` below.
            ToolCategory category = ToolCategory.STORE;
            category.setSubTab("frame");
            api.launchStore(context, ToolCategory.STORE, false, "crystal");
        });

        findViewById(R.id.earn_container_ll).setOnClickListener(v -> {
            // The event is posted even when no activity is attached; only minimizing and finishing
            // depend on it.
            EventBus.getDefault().post(new RechargeStub());
            if (getActivity() != null) {
                FloatWindowManager.getInstance().minimizeRoomView();
                getActivity().finish();
            }
        });
    }

    public void setBalance(long balance) {
        if (crystalText != null) {
            crystalText.setText(RechargePresenter.formatAmount(balance));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
