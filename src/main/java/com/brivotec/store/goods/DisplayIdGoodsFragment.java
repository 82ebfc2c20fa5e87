/*
 * Goods list for display-id items that reuses GoodsListFragment's fetch and purchase flow with its
 * own row layout. It builds a purchase dialog around a single plan and shows a header with the
 * current user's birthday field. Purchase success and activation both update that header. A failed
 * purchase with code 80003 posts a GoodsMarker on the EventBus, and this fragment's own
 * onEventMainThread handler receives it to refresh the list and close the plan dialog.
 */
package com.brivotec.store.goods;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;

import app.ui.adapter.DelegateAdapter;
import app.error2.RequestError;
import e.u.session.DefaultSession;
import e.u.session.GoodsHelper;
import goods.item.GoodsMarker;
import store.goods.ui.NiceIdViewHolder;
import goods.plan.GoodsPlan;
import app.store.purchase.PurchaseIdDialog;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import de.greenrobot.event.EventBus;

import java.util.List;

public class DisplayIdGoodsFragment extends GoodsListFragment {
    public boolean hiddenIdLayout = false;
    public View idLayout;
    public TextView curUserIdText;

    @Override
    public void onPurchaseSuccess(final Goods goods) {
        // Unlike the base class, success never shows the activate prompt: it closes the dialog,
        // refreshes, passes the goods to GoodsHelper.updateDisplayId and then re-reads the header
        // text from the session.
        DialogUtils.dismissDialog(planDialog);
        doRefresh();
        GoodsHelper.updateDisplayId(goods);
        ToastUtils.showShort(getContext(), R.string.store_purchase_id_success);
        curUserIdText.setText(DefaultSession.getInstance().getCurrentUser().birthday);
    }

    @Override
    public void onPurchaseFailed(Goods goods, RequestError error) {
        if (error.code == 80003) {
            ToastUtils.showShort(getContext(), R.string.store_id_not_available);
            EventBus.getDefault().post(new GoodsMarker());
        } else {
            super.onPurchaseFailed(goods, error);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.store_nice_id_list_layout;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        this.idLayout = this.findViewById(R.id.id_layout);
        this.curUserIdText = (TextView) this.findViewById(R.id.cur_user_id_tv);
        this.curUserIdText.setText(DefaultSession.getInstance().getCurrentUser().birthday);
        // The header is hidden only when setHiddenIdLayout(true) was called before the view was
        // built; changing the flag later does not touch a view already shown.
        if (hiddenIdLayout) {
            this.idLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivateResult(Goods goods, boolean result) {
        // Takes the new header text from the goods' iconUrl field, then lets the base class
        // refetch the list on success.
        if (result && "display_id".equals(goods.goodsType)) {
            this.curUserIdText.setText(goods.iconUrl);
        }
        super.onActivateResult(goods, result);
    }

    public void onEventMainThread(GoodsMarker event) {
        swipeRefreshLayout.setRefreshing(true);
        doRefresh();
        DialogUtils.dismissDialog(planDialog);
    }

    @Override
    public void initAdapter() {
        this.goodsAdapter = new DelegateAdapter<>();
        this.goodsAdapter.register(0, R.layout.store_item_display_id_goods, NiceIdViewHolder.class);
    }

    public DisplayIdGoodsFragment setHiddenIdLayout(boolean hiddenIdLayout) {
        this.hiddenIdLayout = hiddenIdLayout;
        return this;
    }

    @Override
    public Dialog createPlanDialog(Goods goods, List<GoodsPlan> goodsPlans) {
        GoodsPlan defaultPlan;
        // An empty or null plan list falls back to a new default GoodsPlan; otherwise only the
        // first plan is passed to the dialog.
        if (CollectionUtils.isNotEmpty(goodsPlans)) {
            defaultPlan = goodsPlans.get(0);
        } else {
            defaultPlan = new GoodsPlan();
        }

        PurchaseIdDialog planDialog = new PurchaseIdDialog(getContext(), goods, defaultPlan);
        planDialog.setPurchaseListener(this::onPlanSelected);
        return planDialog;
    }
}
