/*
 * Shows the fan ranking of the user whose id arrives in the launching intent. initWidgets builds
 * the list and header, then asks MiraRexPresenter to load the rank. onFetchedFansRank splits the
 * rank so the first three entries go to FansRankHeader and the rest to the RecyclerView. Header
 * and list share one click listener that opens a tapped fan's profile, and on back the last
 * fetched rank goes to the caller as the activity result.
 */
package com.share.max.mvp.user.profile.mirarex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.share.max.R;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.share.max.mvp.user.profile.presenter.MiraRexPresenter;
import com.syvano.TGUser;
import com.syvano.activity.BaseActivity;
import com.syvano.mirarex.FansRank;
import com.syvano.mirarex.FansRankItem;

import app.ui.adapter.DelegateAdapter;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import e.u.ui.callback.ItemClickListener;
import app.util2.DialogUtils;
import app.recharge.records.RecordsDivider;
import app.userconfig.UserSession;
import app.analytics2.AnalyticsEvents;
import app.mirarex.FansRankHeader;
import app.mirarex.FansRankItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MiraRexActivity extends BaseActivity<MiraRexPresenter> implements MiraRexPresenter.MiraRexMvpView {
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_DATA = "KEY_DATA";
    public static final String KEY_POS = "post";
    public static final int TOP_RANK_COUNT = 3;
    public ProgressDialog loadingDialog;
    public DelegateAdapter<FansRankItem, FansRankItemViewHolder> fansAdapter;
    public RecyclerView recyclerView;
    public FansRankHeader topRankAdapter;
    public ItemClickListener<FansRankItem> itemClickListener;
    public FansRank fansRank;
    public String position;

    /**
     * Launches for a result: the caller gets the fetched FansRank under KEY_DATA when the user
     * backs out, and pos is passed on to any profile opened from here.
     */
    public static void startForResult(Activity context, String userId, String pos, int requestCode) {
        Intent intent = new Intent(context, MiraRexActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_POS, pos);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public MiraRexPresenter createPresenter() {
        return new MiraRexPresenter();
    }

    // the first TOP_RANK_COUNT entries are shown by the header, the list gets the rest
    public final List<FansRankItem> getRankTail(final FansRank rank) {
        if (rank != null && rank.items.size() > TOP_RANK_COUNT) {
            // Example: ten items give entries 3 to 9, which is seven rows. subList is a view
            // backed by rank.items, not a copy.
            return rank.items.subList(TOP_RANK_COUNT, rank.items.size());
        } else {
            // A null rank, or one with three or fewer items, leaves the list empty.
            return new ArrayList<>();
        }
    }

    public final void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecordsDivider(this, LinearLayoutManager.VERTICAL));

        fansAdapter = new DelegateAdapter<>();
        fansAdapter.register(0, R.layout.fans_rank_item_layout, FansRankItemViewHolder.class);
        // The listener is created here and reused by the header in initWidgets. It reads position
        // at click time, so the later assignment in initWidgets still applies. Taps on the
        // signed-in user's own entry do nothing.
        itemClickListener = (item, position) -> {
            if (!UserSession.getInstance().isCurrentUser(item.getUserId())) {
                ProfileActivity.start(MiraRexActivity.this, new TGUser(item.getUserId(), item.getName(), ""), MiraRexActivity.this.position);
            }
        };
        fansAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(fansAdapter);
    }

    public final void updateEmptyState(final FansRank rank) {
        // A failed load (null) and an empty ranking both reveal the empty-state stub.
        if (rank == null || CollectionUtils.isEmpty(rank.items)) {
            View noDataStub = findViewById(R.id.empty_view_stub);
            noDataStub.setVisibility(View.VISIBLE);
        }
    }

    public final void bindFansList(final FansRank rank) {
        fansAdapter.addAll2(getRankTail(rank));
    }

    public final void bindTopRank(final FansRank rank) {
        topRankAdapter.bind(rank);
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        View backView = findViewById(R.id.back_button);
        backView.setOnClickListener(v -> onBackPressed());

        TextView titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText(R.string.top_fans);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        setupRecycler();

        // Must come after setupRecycler, which creates itemClickListener; built earlier, the
        // header would receive a null listener.
        topRankAdapter = new FansRankHeader(this, itemClickListener);
        presenter.loadFansRank(getIntent().getStringExtra(KEY_USER_ID));

        position = getIntent().getStringExtra(KEY_POS);

        AnalyticsEvents.logEnterProfileContribution();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // fansRank is null if no result has arrived yet or the load failed, so the caller may
        // receive null.
        intent.putExtra(KEY_DATA, fansRank);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onFetchedFansRank(FansRank rank) {
        // Stored before binding so onBackPressed can return it. A null rank still passes through
        // all three binders before the connection-failed toast is shown.
        fansRank = rank;
        bindTopRank(rank);
        bindFansList(rank);
        updateEmptyState(rank);
        if (rank == null) {
            ToastUtils.showShort(this, R.string.connection_failed);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_top_fans;
    }

    @Override
    public void showLoading() {
        // Returns early so repeated calls while the dialog is up do not stack a second dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new ProgressDialog(this);
        DialogUtils.showDialog(loadingDialog);
    }
}
