/*
 * Chat version of the recharge records list. It extends the base list with a VIP introduction link
 * for the current language, a header showing the recharge total, and a divider once items exist.
 * The total comes from its own RechargeRecordsPresenter: the fragment attaches to it in
 * onViewCreated, asks for the sum in initWidgets, receives it in onFetchComplete, and detaches in
 * onDestroyView.
 */
package com.brivotec.recharge.recoder.coin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.EndlessRecyclerView;
import com.brivotec.chat.R;
import com.brivotec.payment.ui.records.RechargeRecordsFragment;

import app.chatroom.config.DynamicChatConfig;
import app.error2.RequestError;
import e.u.payment.model.TransactionRecord;
import app.recharge.records.RecordsDivider;
import app.ui.dialog3.RechargeIntroDialog;
import e.u.ui.CollectionUtils;
import app.ui.adapter2.ItemAdapter;
import app.userconfig.LanguageManager;

import java.util.HashMap;
import java.util.List;

public final class ChatRechargeRecordsFragment extends RechargeRecordsFragment implements RechargeRecordsPresenter.RechargeRecordsMvpView {

    /**
     * Cache of views keyed by id. It is created on first lookup and emptied when the view is
     * destroyed.
     */
    public HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Returns null while the fragment has no view. A lookup that finds nothing stores null, and a
     * later call then searches the root again.
     */
    public View _$_findCachedViewById(final int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View cachedView = (View) this._$_findViewCache.get(viewId);
        if (cachedView == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cachedView = root.findViewById(viewId);
            this._$_findViewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    /**
     * A single factory, created in the static block; the coin pager uses it through create(0).
     */
    public static final ChatRechargeRecordsFragment.RecordsFactory Companion;
    /**
     * Created in the constructor, so each fragment instance has its own presenter.
     */
    public final RechargeRecordsPresenter presenter3;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_chat_recharge_detail_list;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        View vipTv = this.findViewById(R.id.vip_introduction_tv);
        View vipIv = this.findViewById(R.id.vip_arrw_iv);
        DynamicChatConfig config = DynamicChatConfig.getInstance();
        LanguageManager languageManager = LanguageManager.getInstance();
        String languageCode = languageManager.getLanguageCode();
        String vipIntroduction = config.getVipIntroduction(languageCode);
        // Both VIP views are hidden when there is no introduction text for the current language
        // code.
        vipTv.setVisibility(TextUtils.isEmpty(vipIntroduction) ? View.GONE : View.VISIBLE);
        vipIv.setVisibility(TextUtils.isEmpty(vipIntroduction) ? View.GONE : View.VISIBLE);
        // The listeners are attached even when the views are hidden, and both post the same
        // introduction text.
        vipTv.setOnClickListener(new VipIntroClickListener(vipIntroduction));
        vipIv.setOnClickListener(new VipArrowClickListener(vipIntroduction));
        this.findViewById(R.id.record_sum_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The dialog opens only while the fragment is attached to a context; otherwise the
                // click does nothing.
                Context context = ChatRechargeRecordsFragment.this.getContext();
                if (context != null) {
                    RechargeIntroDialog.Launcher launcher = RechargeIntroDialog.launcher;
                    launcher.show(context);
                }

            }
        });
        // The result arrives later in onFetchComplete, through the view attached to the presenter.
        this.presenter3.fetchRecordSum();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching drops the presenter's reference to this view, so a late callback does not
        // reach a destroyed layout.
        this.presenter3.detachView();
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onFetchComplete(RequestError error, int sum) {
        View sumView = this.findViewById(R.id.record_sum_count_tv);
        TextView sumTv = (TextView) sumView;
        // On error the total shows as empty text rather than 0. A null sum has already been turned
        // into 0 by the presenter.
        sumTv.setText(error != null ? "" : String.valueOf(sum));
    }

    @Override
    public void onRefreshDataSet(List<TransactionRecord> items) {
        super.onRefreshDataSet(items);
        ItemAdapter itemAdapter = this.adapter;
        if (CollectionUtils.isNotEmpty(itemAdapter.getItems())) {
            RecyclerView listView = this.recyclerView;
            // Checking the decoration count means the divider is added only once, instead of
            // stacking again on every refresh.
            if (listView.getItemDecorationCount() == 0) {
                this.recyclerView.addItemDecoration(new RecordsDivider(this.getContext(), 1));
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.presenter3.attachView(this.getContext(), this);
    }

    @Override
    public void initAdapter() {
        // The adapter survives view recreation; only the new RecyclerView is bound to it again.
        if (this.adapter == null) {
            this.adapter = new RechargeRecordsFragment.RecordsAdapter();
        }

        EndlessRecyclerView listView = this.recyclerView;
        listView.setAdapter(this.adapter);
    }

    static {
        ChatRechargeRecordsFragment.RecordsFactory factory = new ChatRechargeRecordsFragment.RecordsFactory();
        Companion = factory;
    }

    public static final class RecordsFactory {
        public final RechargeRecordsFragment create(int type) {
            Bundle bundle = new Bundle();
            // The type is passed only through the arguments bundle, under "type".
            bundle.putInt("type", type);
            ChatRechargeRecordsFragment fragment = new ChatRechargeRecordsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        public RecordsFactory() {
        }
    }

    public ChatRechargeRecordsFragment() {
        this.presenter3 = new RechargeRecordsPresenter();
    }
}
