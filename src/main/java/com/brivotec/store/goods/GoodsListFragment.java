/*
 * Shows one type of goods in a two-column refreshable grid and runs the buy, activate and drop
 * actions for it. initWidgets registers on the EventBus, attaches the list and purchase presenters
 * and starts a fetch, and onDestroyView undoes the registration and the attachments. The
 * presenters report back through the GoodsListView and GoodsPurchaseView callbacks. Row clicks
 * arrive as GoodsEntry events, which are filtered by the page stamped on each item in
 * onFetchGoods. Type, page, presenter and adapter come from chained setters and only take effect
 * when set before initWidgets reads them.
 */
package com.brivotec.store.goods;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.brivotec.store.R;
import com.brivotec.store.StoreActivity;
import com.brivotec.store.domain.Goods;
import com.brivotec.store.purchase.GoodsPurchaseView;
import com.brivotec.ui.fragments.RefreshFragment;
import com.brivotec.user.domain.User;

import app.ui.adapter.DelegateAdapter;
import app.error2.RequestError;
import app.store.ActivateGoodsDialog;
import app.store.StoreManager;
import app.store.ToolCategory;
import app.store.config.StoreConfig;
import goods.item.GoodsEntry;
import goods.list.GoodsByTypePresenter;
import goods.list.GoodsListPresenter;
import store.goods.ui.GoodsViewHolder;
import app.store.launcher.CurrencyTypes;
import app.store.launcher.StoreLauncherApi;
import goods.plan.GoodsPlan;
import app.store.purchase.GoodsPurchaseDialog;
import app.store.purchase.GoodsPurchasePresenter;
import app.store.track.StoreEventTracker;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;
import de.greenrobot.event.EventBus;

import java.util.List;

public class GoodsListFragment extends RefreshFragment implements GoodsListView, GoodsPurchaseView {
    /**
     * Injected through setGoodsPresenter or created by createPresenter in initWidgets; doRefresh
     * and the click handlers call it without a null check, so it must exist first.
     */
    public GoodsListPresenter goodsPresenter;
    public DelegateAdapter<Goods, ?> goodsAdapter;
    public ProgressDialog loadingDialog;
    public Dialog planDialog;
    public GoodsPurchasePresenter purchasePresenter = new GoodsPurchasePresenter();

    /**
     * Defaults to ToolCategory.NULL, so the null checks below only catch an explicit
     * setGoodsPage(null).
     */
    public ToolCategory goodsPage = ToolCategory.NULL;
    public String goodsType = "mount";
    public String fragmentTitle = "";
    public User goodsReceiver;

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        loadMoreDisabled = true;
        super.initWidgets(savedInstanceState);
        recyclerView.setPadding(0, DisplayUtils.dpToPx(6.0F), 0, 0);
        updateBackground();

        // Created only when no presenter was injected, so a presenter supplied through
        // setGoodsPresenter takes precedence.
        if (goodsPresenter == null) {
            goodsPresenter = createPresenter();
        }

        goodsPresenter.attach(getActivity(), this);
        purchasePresenter.attach(getActivity(), this);
        // goodsAdapter must already be set here, either by initAdapter or by setGoodsAdapter.
        recyclerView.setAdapter(goodsAdapter);
        initEmptyView2();
        setRefreshing(true);
        doRefresh();
    }

    public final void updateBackground() {
        if (goodsPage == ToolCategory.STORE) {
            contentView.setBackgroundResource(R.drawable.store_bg_store);
        } else {
            contentView.setBackgroundColor(Color.parseColor("#fafafa"));
        }
    }

    @Override
    public void doRefresh() {
        // Requests goods of the current goodsType with no second argument; the results arrive in
        // onFetchGoods.
        goodsPresenter.fetchGoods(goodsType, null);
    }

    @Override
    public void loadMore() {
        finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        goodsPresenter.detach();
        purchasePresenter.detach();
    }

    @Override
    public void onFetchGoods(List<Goods> goodsList, boolean needMerger) {
        finishRefresh();
        // An empty or null result only stops the spinner and keeps whatever rows are already
        // shown.
        if (CollectionUtils.isEmpty(goodsList)) {
            return;
        }

        if (goodsPage != null) {
            // Stamping each item with this page's value lets onEventMainThread ignore clicks from
            // other list fragments on the same EventBus.
            for (Goods goods : goodsList) {
                goods.tabType = goodsPage.value;
            }
        }

        if (!needMerger) {
            goodsAdapter.clear3();
            addBackgroundItem(goodsList);
        }

        goodsAdapter.addAll2(goodsList);
    }

    @Override
    public void onFetchGoodsPlan(Goods goods, List<GoodsPlan> goodsPlans) {
        // With no plans nothing is shown, and any open plan dialog stays as it is.
        if (CollectionUtils.isEmpty(goodsPlans)) {
            return;
        }

        // An open dialog is closed before the field is overwritten, so at most one plan dialog
        // from this fragment stays on screen.
        if (planDialog != null && planDialog.isShowing()) {
            DialogUtils.dismissDialog(planDialog);
        }

        planDialog = createPlanDialog(goods, goodsPlans);
        DialogUtils.showDialog(planDialog);
    }

    /**
     * A successful activation refetches the list so the new state shows; a failure changes nothing
     * here.
     */
    @Override
    public void onActivateResult(Goods goods, boolean result) {
        if (result) {
            doRefresh();
        }
    }

    @Override
    public void onDropGoods(boolean result) {
        if (result) {
            doRefresh();
        }
    }

    public GoodsListFragment setGoodsPresenter(GoodsListPresenter goodsPresenter) {
        this.goodsPresenter = goodsPresenter;
        return this;
    }

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public GoodsListFragment setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
        return this;
    }

    public GoodsListFragment setGoodsAdapter(DelegateAdapter<Goods, ?> adapter) {
        this.goodsAdapter = adapter;
        return this;
    }

    public GoodsListFragment setGoodsType(String goodsType) {
        this.goodsType = goodsType;
        return this;
    }


    public String propsType = "room_tools";

    public GoodsListFragment setPropsType(String propsType) {
        this.propsType = propsType;
        return this;
    }

    public GoodsListFragment setGoodsPage(ToolCategory goodsPage) {
        this.goodsPage = goodsPage;
        return this;
    }

    public GoodsListFragment setGoodsReceiver(User goodsReceiver) {
        this.goodsReceiver = goodsReceiver;
        return this;
    }

    @Override
    public void initAdapter() {
        if (goodsAdapter == null) {
            goodsAdapter = new DelegateAdapter<>();
            goodsAdapter.register(0, R.layout.store_item_goods, GoodsViewHolder.class);
        }
    }

    @Override
    public void showLoading() {
        // Reuses a dialog that is still showing instead of stacking a second one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setIndeterminate(true);
        DialogUtils.showDialog(loadingDialog);
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    public void onEventMainThread(final GoodsEntry entry) {
        if (goodsPage == null) {
            return;
        }
        if (entry.goods == null) {
            return;
        }

        // Handles only items whose tabType and goodsType both match this fragment; for example, a
        // store item of type "mount" is acted on only by fragments with page STORE and goodsType
        // "mount".
        if (!goodsPage.value.equals(entry.goods.tabType) || !goodsType.equals(entry.goods.goodsType)) {
            return;
        }

        switch (entry.position) {
            case 4097://点击购买
                StoreEventTracker.sendClickBuyButton(entry.goods);
                // Tracks the click and then asks for plans; the purchase dialog opens later, in
                // onFetchGoodsPlan.
                goodsPresenter.fetchPlans(entry.goods);
                break;
            case 4098: {//激活
                ActivateGoodsDialog activateDialog = new ActivateGoodsDialog(getActivity());
                // Activation runs only when the user confirms in the dialog.
                activateDialog.setActivateListener(v -> goodsPresenter.activateGoods(entry.goods));
                DialogUtils.showDialog(activateDialog);
                break;
            }
            case 4099:
                goodsPresenter.activateGoods(entry.goods);
                break;
            case 4100: {
                FragmentActivity activity = getActivity();
                // Relaunches the store on its room_tools tab, with my_tools as the source, only
                // when this activity was not itself opened from the store. The current activity,
                // if any, then finishes in both cases.
                if (activity instanceof StoreActivity && !((StoreActivity) activity).getFromStore()) {
                    StoreLauncherApi launcherProvider = StoreManager.getInstance().getProvider();
                    ToolCategory storeCategory = ToolCategory.STORE;
                    storeCategory.setMainTab("room_tools");
                    launcherProvider.launchStore(activity, storeCategory, false, "my_tools");
                }

                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            }
            case 4101://丢弃
                goodsPresenter.dropGoods(entry.goods);
                break;
            default:
                break;
        }
    }

    @Override
    public void initEmptyView() {
    }

    public final void addBackgroundItem(List<Goods> goodsList) {
        // Adds a leading placeholder only for the background type on the my-tools page. The
        // placeholder is a bare Goods with id 0 that carries just the tab and goods type, and it
        // is inserted into the passed list itself.
        if (!"background".equals(goodsType) || goodsPage == null || goodsPage != ToolCategory.MY_TOOLS) {
            return;
        }

        Goods item = new Goods();
        item.tabType = goodsPage.value;
        item.goodsType = goodsType;
        goodsList.add(0, item);
    }

    @NonNull
    @Override
    public LinearLayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    public GoodsListPresenter createPresenter() {
        return new GoodsByTypePresenter();
    }

    /**
     * DisplayIdGoodsFragment overrides this method, and both versions route the user's choice to
     * onPlanSelected.
     */
    public Dialog createPlanDialog(Goods goods, List<GoodsPlan> planList) {
        GoodsPurchaseDialog planDialog = new GoodsPurchaseDialog(getActivity(), goods, planList);
        planDialog.setPurchaseListener(this::onPlanSelected);
        return planDialog;
    }

    public void onPlanSelected(Goods goods, GoodsPlan selectedPlan) {
        // When StoreManager.isExpired returns true for the plan's expireTime and title, the
        // purchase is sent with the receiver's id, or with an empty string when no receiver is
        // set. Otherwise nothing is bought, and only the provider's source is set from the
        // normalized sourceTag.
        if (StoreManager.getInstance().isExpired(selectedPlan.expireTime, selectedPlan.title)) {
            purchasePresenter.purchase(goods, selectedPlan, goodsReceiver != null ? goodsReceiver.id : "");
        } else {
            StoreLauncherApi launcherProvider = StoreManager.getInstance().getProvider();
            launcherProvider.setSource(CurrencyTypes.normalizeCurrency(goods.sourceTag));
        }
    }

    public final void initEmptyView2() {
        // The empty view lives in a ViewStub handed to the recycler view, and its click and text
        // setup runs in the callback once the stub is inflated.
        ViewStub emptyViewStub = (ViewStub) findViewById(R.id.empty_view_stub);
        recyclerView.setEmptyStub(emptyViewStub);
        recyclerView.setOnEmptyInflated(emptyView -> {
            this.emptyView = emptyView;
            // 刷新数据
            emptyView.setOnClickListener(v -> {
                emptyView.setVisibility(View.GONE);
                setRefreshing(true);
                doRefresh();
            });
            TextView emptyTxv = (TextView) emptyView.findViewById(R.id.refresh_empty_tv);
            emptyTxv.setText(R.string.store_no_goods_display);
            if (goodsPage == ToolCategory.STORE) {
                emptyTxv.setTextColor(Color.WHITE);

                //替换成ImageView样式
                if (emptyView instanceof ViewGroup) {
                    View imageView = ((ViewGroup) emptyView).getChildAt(0);
                    if (imageView instanceof ImageView) {
                        Glide.with(this)
                                .load(R.drawable.store_ic_no_data)
                                .into((ImageView) imageView);
                    }
                }
            }
        });
    }

    @Override
    public void onPurchased(boolean success, Goods goods, RequestError error) {
        // Success needs a goods, and failure needs both a goods and an error; any other
        // combination, such as success with null goods, is ignored.
        if (success && goods != null) {
            onPurchaseSuccess(goods);
        } else if (!success && error != null && goods != null) {
            onPurchaseFailed(goods, error);
        }
    }

    public void onPurchaseSuccess(final Goods goods) {
        DialogUtils.dismissDialog(planDialog);
        // A non-empty purchaseTag ends the flow here, after the dialog is closed, and skips the
        // activate prompt.
        if (!TextUtils.isEmpty(goods.purchaseTag)) {
            return;
        }

        ActivateGoodsDialog activateDialog = new ActivateGoodsDialog(getActivity());
        // On confirm, the my-tools screen is opened before the activation request is sent.
        activateDialog.setActivateListener(v -> {
            openMyTools(goods);
            goodsPresenter.activateGoods(goods);
        });
        DialogUtils.showDialog(activateDialog);
    }

    public final void openMyTools(Goods goods) {
        // Display-id goods never leave the current screen.
        if ("display_id".equals(goods.goodsType)) {
            return;
        }

        Activity context = getActivity();
        boolean fromStore = context instanceof StoreActivity && ((StoreActivity) context).getFromStore();
        // From the store page the my-tools screen opens on propsType and the goods' type. From the
        // expired page it opens only when this activity was not launched from the store, and the
        // current activity finishes either way. Other pages do nothing.
        if (goodsPage == ToolCategory.STORE) {
            StoreLauncherApi launcherProvider = StoreManager.getInstance().getProvider();
            ToolCategory myToolCategory = ToolCategory.MY_TOOLS;
            myToolCategory.setMainTab(propsType);
            myToolCategory.setSubTab(goods.goodsType);
            launcherProvider.launchStore(context, myToolCategory, true, goodsPage.value);
        } else if (goodsPage == ToolCategory.EXPIRED_TOOLS) {
            if (!fromStore) {
                StoreLauncherApi launcherProvider = StoreManager.getInstance().getProvider();
                ToolCategory myToolCategory = ToolCategory.MY_TOOLS;
                myToolCategory.setMainTab(propsType);
                myToolCategory.setSubTab(goods.goodsType);
                launcherProvider.launchStore(context, myToolCategory, false, goodsPage.value);
            }
            if (context != null) {
                context.finish();
            }
        }
    }

    public void onPurchaseFailed(Goods goods, RequestError error) {
        // Only these three codes react. 89011 alone sets the pending-refresh flag to true and the
        // other two set it to false, and all three set the provider's source from the normalized
        // sourceTag. Any other code is ignored.
        if (error.code == 89011
                || error.code == 89001
                || error.code == 89012) {
            StoreConfig.getInstance().setPendingRefresh(error.code == 89011);
            StoreManager.getInstance().getProvider().setSource(CurrencyTypes.normalizeCurrency(goods.sourceTag));
        }
    }
}
