/*
 * A screen for buying a room lock plan: it lists GoodsPlan rows, shows the coin balance and the
 * remaining service days, and returns the result to its caller. initWidgets registers a local
 * recharge receiver, attaches both presenters, wires the list and then loads plans and balance.
 * The results come back through onFetchGoodsPlan, onLoadBalanceComplete and onPurchased. When a
 * plan is tapped, StoreManager.isExpired is checked with the plan's expireTime and the "coin" key,
 * which is the same key the receiver writes recharge amounts to. onDestroy detaches both
 * presenters and unregisters the receiver.
 */
package com.brivotec.chat.chatroom.lock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.iap.balance.BalanceMvpView;
import com.brivotec.store.domain.Goods;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.chat.analytics.EventTracker;
import chat.notify.LoadingDialog;
import e.u.n.f.o.lock.LockRoomTipsDialog;
import app.chatroom.lockplan.LockPlanPresenter;
import app.error2.RequestError;
import iap.purchase.PurchaseManager;
import iap.purchase.RechargeBroadcast;
import iap.purchase.balance.BalancePresenter;
import iap.purchase.model.CoinBalance;
import app.store.StoreManager;
import goods.plan.GoodsPlan;
import e.u.ui.ActivityUtils;
import e.u.ui.CollectionUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.util2.DialogUtils;
import e.u.ui.statusbar.StatusBarUtils;

import java.util.List;
import java.util.Locale;

public class LockPlanActivity extends BaseAppCompatActivity implements LockPlanView, BalanceMvpView {
    public TextView balanceView;
    public String roomId = "";
    /**
     * Used only when start can resolve an Activity, so that the caller's onActivityResult receives
     * the code that onPurchased sets.
     */
    public static final int REQUEST_CODE_LOCK = 51;
    public LockPlanPresenter planPresenter = new LockPlanPresenter();
    public LockPlanActivity.PlanAdapter planAdapter;
    public BalancePresenter balancePresenter = new BalancePresenter();
    public RechargeReceiver receiver;
    public LoadingDialog loadingDialog;

    public static void start(Context context, String roomId, int serviceRemaining) {
        // A null context makes this a no-op, and nothing is launched.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LockPlanActivity.class);
        intent.putExtra("service_remaining", serviceRemaining);
        intent.putExtra("room_id", roomId);
        // A context that resolves to an Activity starts this screen for a result. Any other
        // context falls back to startActivity, which means no result comes back to the caller.
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_CODE_LOCK);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void dimissLoading() {
        // Closes the dialog most recently created by showLoading.
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_plan;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor2(this, Color.parseColor("#78e349"));
    }

    @Override
    public void initWidgets() {
        // Registered before anything loads so that recharge broadcasts are recorded for the whole
        // life of the screen. onDestroy undoes it.
        registerRechargeReceiver(this);

        // Both presenters must be attached before loadPlans and loadBalance run at the end of this
        // method.
        planPresenter.attachView(this, this);
        balancePresenter.attachView(this, this);

        View backView = findViewById(R.id.btn_back);
        backView.setOnClickListener(v -> onBackPressed());

        View rechargeView = findViewById(R.id.rl_bottom_layout);
        // The bottom bar opens the same PurchaseManager flow as tapping a plan that is not
        // expired.
        rechargeView.setOnClickListener(v -> PurchaseManager.getInstance().onResume(this));

        // getStringExtra returns null when the extra is absent, so the "" default is replaced by
        // null in that case.
        roomId = getIntent().getStringExtra("room_id");
        EventTracker.openBuyLockRoomPage(roomId);

        int serviceRemaining = getIntent().getIntExtra("service_remaining", 0);
        TextView validDaysView = findViewById(R.id.tv_valid_days);
        // For example, serviceRemaining 30 is formatted into valid_x_days as 30. Locale.US keeps
        // the digits ASCII, and a missing extra shows 0.
        validDaysView.setText(String.format(Locale.US, getString(R.string.valid_x_days), serviceRemaining));

        RecyclerView recyclerView = findViewById(R.id.rv_purchase_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        planAdapter = new LockPlanActivity.PlanAdapter();
        planAdapter.setOnItemClickListener((plan, position) -> {
            // The plan's expireTime (the same value its row shows as the price) is checked against
            // the stored "coin" entry.
            boolean expired = StoreManager.getInstance().isExpired(plan.expireTime, "coin");
            if (expired) {
                LockRoomTipsDialog.show(this, 1, v -> {
                    // Only the OK button of the tips dialog triggers the purchase. A fresh, empty
                    // Goods is passed along with the plan.
                    if (v.getId() == R.id.btn_tips_ok) {
                        Goods goods = new Goods();
                        planPresenter.purchasePlan(goods, plan);
                    }
                });
            } else {
                // When the check does not report expired, the recharge flow opens instead of a
                // purchase.
                PurchaseManager.getInstance().onResume(this);
            }
        });
        recyclerView.setAdapter(planAdapter);

        balanceView = findViewById(R.id.tv_balance_coin);

        // Loading starts last, after planAdapter and balanceView exist, because their callbacks
        // write into them.
        planPresenter.loadPlans();
        balancePresenter.loadBalance();
    }

    public static class PlanViewHolder extends BaseViewHolder<GoodsPlan> {

        public TextView priceView;
        public TextView durationView;
        public View purchaseButton;

        public PlanViewHolder(View itemView) {
            super(itemView);
            priceView = (TextView) findView(R.id.tv_plan_price);
            durationView = (TextView) findView(R.id.tv_plan_duration);
            purchaseButton = findView(R.id.btn_plan_purchase);
        }

        @Override
        public void attachItem(GoodsPlan plan, int pos) {
            super.attachItem(plan, pos);
            // The price field shows expireTime converted to text.
            priceView.setText(String.valueOf(plan.expireTime));
            // Joins days and desc with a space, so days 7 and desc "days" give "7 days".
            durationView.setText(String.format(Locale.US, "%1$d %2$s", plan.days, plan.desc));
        }
    }

    public static class PlanAdapter extends ItemAdapter<GoodsPlan, PlanViewHolder> {
        @Override
        public
        @NonNull
        PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlanViewHolder(inflate2(R.layout.item_room_lock_plan, parent));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        planPresenter.detachView();
        balancePresenter.detachView();
        // receiver stays null if registerRechargeReceiver returned early on a null context, so
        // there is nothing to unregister.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onFetchGoodsPlan(List<GoodsPlan> goodsPlans) {
        // A null or empty list leaves the adapter untouched.
        if (CollectionUtils.isNotEmpty(goodsPlans)) {
            planAdapter.addAll2(goodsPlans);
        }
    }

    @Override
    public void onLoadBalanceComplete(RequestError error, CoinBalance balance) {
        // The error is not used here, and a null balance keeps whatever the view showed before.
        if (balance != null) {
            balanceView.setText(String.valueOf(balance.getAmount()));
        }
    }

    public class RechargeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Store the coin amount delivered with the recharge broadcast
            long amount = RechargeBroadcast.getCoinAmount(intent);
            // Written under "coin", the key that the plan tap checks through isExpired.
            StoreManager.getInstance().saveTime(amount, "coin");
        }
    }

    public final void registerRechargeReceiver(Context context) {
        if (context == null) {
            return;
        }
        receiver = new LockPlanActivity.RechargeReceiver();
        // Only local broadcasts within this app's process that carry exactly this action reach the
        // receiver.
        IntentFilter intentFilter = new IntentFilter("com.brivotec.payment.recharge");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }


    @Override
    public void onPurchased(boolean success, GoodsPlan plan, RequestError error) {
        // A failed purchase returns silently, with no tracking, dialog or result.
        if (!success) {
            return;
        }
        EventTracker.buyLockRoom(roomId, plan.days);
        LockRoomTipsDialog.show(this, 2, v -> {
            // The OK button yields RESULT_OK and any other click yields RESULT_CANCELED. The
            // screen finishes in both cases.
            int resultCode = v.getId() == R.id.btn_tips_ok ? RESULT_OK : RESULT_CANCELED;
            setResult(resultCode);
            finish();
        });
    }

    @Override
    public void showLoading() {
        // Prevents a second loading dialog from stacking while one is still showing. A new one is
        // created only after the previous one is gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        DialogUtils.showDialog(loadingDialog);
    }
}
