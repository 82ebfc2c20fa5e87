/*
 * Shows a family's experience rewards: a countdown text and a list of tasks, each drawn as a
 * progress bar with a middle reward marker and an end reward marker. initWidgets injects the
 * routed family id, binds the layout, attaches FamilyExpPresenter and asks it to fetch rewards and
 * start the countdown. The FamilyExpDetailView callbacks do the rest: onUpdateTime sets the
 * countdown text, onRefreshExp fetches again, and onFetchExpComplete refills the adapter from the
 * award list held by the FamilyManager singleton. ExpTaskViewHolder colors each marker blue once
 * its threshold is reached and gray before that.
 */
package com.brivotec.family.exp;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brivotec.family.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.ui.adapter.DelegateAdapter;
import app.family2.FamilyManager;
import app.family.binding.FamilyRewardsBinding;
import app.family.binding.TaskProgressBinding;
import family.dialog.ExpRulesDialog;
import app.family.exp.FamilyExpPresenter;
import family.util.FamilyTextUtils;
import app.chatroom.model.FamilyExpReward;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

@Route(path = "/family/exp")
public final class FamilyExpDetailActivity extends BaseAppCompatActivity implements FamilyExpDetailView {

    /**
     * Set in initWidgets. Every later read checks it and throws an uninitialized-property
     * exception if initWidgets has not run yet.
     */
    public FamilyRewardsBinding mBinding;
    public ProgressDialog loadingDialog;
    /**
     * Maps view ids to views found by _$_findCachedViewById. It is created on the first lookup and
     * emptied by _$_clearFindViewByIdCache.
     */
    public HashMap viewCache;
    @Autowired
    public String mFamilyId = "";

    public final FamilyExpDetailActivity.FamilyExpAdapter adapter = new FamilyExpDetailActivity.FamilyExpAdapter();
    public final FamilyExpPresenter presenter = new FamilyExpPresenter();

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Each id is looked up with findViewById and the result is stored. A null result is stored
     * too, but because get then returns null, the next call for that id searches again.
     */
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void initWidgets() {
        // Injection runs first so that mFamilyId is set before fetchExp uses it at the end of this
        // method.
        ARouter.getInstance().inject(this);
        // The root view is found through the cache and must be a LinearLayout, or the cast fails.
        FamilyRewardsBinding bound = FamilyRewardsBinding.bind((LinearLayout) this._$_findCachedViewById(R.id.root_view));
        Intrinsics.checkNotNullExpressionValue(bound, "FamilyRewardsBinding.bind(root_view)");
        this.mBinding = bound;
        // The presenter gets this view before any fetch or countdown is started.
        this.presenter.attach(this, this);
        FamilyRewardsBinding currentBinding = this.mBinding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        currentBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FamilyExpDetailActivity.this.onBackPressed();
            }
        });
        currentBinding = this.mBinding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }

        RecyclerView rv = currentBinding.rvExpDetail;
        Intrinsics.checkNotNullExpressionValue(rv, "mBinding.rvExpDetail");
        // The list gets a default vertical LinearLayoutManager before the adapter is set.
        rv.setLayoutManager(new LinearLayoutManager(this));
        currentBinding = this.mBinding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }

        rv = currentBinding.rvExpDetail;
        Intrinsics.checkNotNullExpressionValue(rv, "mBinding.rvExpDetail");
        rv.setAdapter(this.adapter);
        currentBinding = this.mBinding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }

        currentBinding.tvRewardsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tapping the rewards title opens the experience rules dialog through DialogUtils.
                DialogUtils.showDialog(new ExpRulesDialog(FamilyExpDetailActivity.this));
            }
        });
        this.presenter.fetchExp(this.mFamilyId);
        this.presenter.startCountdown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.family_activity_exp_detail;
    }

    @Override
    public void onUpdateTime(String time) {
        Intrinsics.checkNotNullParameter(time, "time");
        FamilyRewardsBinding currentBinding = this.mBinding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }

        TextView timeView = currentBinding.tvTimeDown;
        Intrinsics.checkNotNullExpressionValue(timeView, "mBinding.tvTimeDown");
        timeView.setText(time);
    }

    @Override
    public void onRefreshExp() {
        // Refetching reuses the same mFamilyId, so the screen keeps showing the family it was
        // opened for.
        this.presenter.fetchExp(this.mFamilyId);
    }

    @Override
    public void onFetchExpComplete() {
        // The list is cleared and then refilled from FamilyManager's current award list, not from
        // a value passed in. It shows whatever FamilyManager holds when this is called.
        this.adapter.clear();
        this.adapter.addItems(FamilyManager.getInstance().getAwards());
    }

    @Override
    public void showLoading() {
        // While the current dialog is still showing, no second one is created. Otherwise a new
        // dialog replaces the reference.
        ProgressDialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.loadingDialog = new ProgressDialog(this);
        DialogUtils.showDialog(this.loadingDialog);
    }

    @Override
    public void dimissLoading() {
        // Dismisses the dialog that showLoading created most recently.
        DialogUtils.dismissDialog(this.loadingDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here ends the attachment made in initWidgets, so each attach is paired with
        // one detach.
        this.presenter.detach();
    }

    /**
     * Only view type 0 is registered, so every FamilyExpReward row inflates family_item_exp_detail
     * and binds through ExpTaskViewHolder.
     */
    public static final class FamilyExpAdapter extends DelegateAdapter<FamilyExpReward, ExpTaskViewHolder> {
        public FamilyExpAdapter() {
            this.register(0, R.layout.family_item_exp_detail, FamilyExpDetailActivity.ExpTaskViewHolder.class);
        }
    }

    public static final class ExpTaskViewHolder extends BaseViewHolder<FamilyExpReward> {
        public final TaskProgressBinding binding;
        /**
         * The three colors are read once per holder from the application context, not from the
         * activity.
         */
        public final int grayColor;
        public final int darkColor;
        public final int blueColor;

        @Override
        public void attachItem(FamilyExpReward t, int position) {
            super.attachItem(t, position);
            // A null item leaves the row's views as an earlier binding left them.
            if (t != null) {
                final TaskProgressBinding taskBinding = this.binding;
                taskBinding.taskTitle.setText(t.getTitleRes());
                ProgressBar progressBar = taskBinding.progressBar;
                Intrinsics.checkNotNullExpressionValue(progressBar, "pbTaskProgress");
                // The bar's maximum is the task's full count and its progress is the current
                // progress, so progress above count shows as a full bar.
                progressBar.setMax(t.getCount());
                progressBar = taskBinding.progressBar;
                Intrinsics.checkNotNullExpressionValue(progressBar, "pbTaskProgress");
                progressBar.setProgress(t.getProgress());
                TextView rewardPoint = taskBinding.rewardPoint;
                Intrinsics.checkNotNullExpressionValue(rewardPoint, "tvRewardPoint");
                rewardPoint.setText(FamilyTextUtils.INSTANCE.formatCount(t.getLimit()));
                TextView rewardDesc = taskBinding.rewardDesc;
                Intrinsics.checkNotNullExpressionValue(rewardDesc, "tvRewardDesc");
                rewardDesc.setText("+" + t.getPoints());
                rewardPoint = taskBinding.rewardPoint;
                Intrinsics.checkNotNullExpressionValue(rewardPoint, "tvRewardPoint");
                ViewGroup.LayoutParams layoutParams = rewardPoint.getLayoutParams();
                // The horizontal bias places the middle marker at limit divided by count along the
                // bar. For example, limit 50 and count 200 give 0.25, a quarter of the way. The
                // 1.0F forces float division, since integer division would give 0. Only
                // ConstraintLayout params receive the bias.
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) layoutParams).horizontalBias = t.getLimit() * 1.0F / t.getCount();
                }

                // Example with limit 50 and count 200: progress 120 reaches the middle marker,
                // which gets the blue point, dark text and active icon. The end marker stays gray
                // until progress reaches 200.
                if (t.getProgress() >= t.getLimit()) {
                    taskBinding.rewardPoint.setBackgroundResource(R.drawable.family_ic_exp_point);
                    taskBinding.rewardPoint.setTextColor(this.blueColor);
                    taskBinding.rewardDesc.setDrawableLeft(R.drawable.family_ic_exp);
                    taskBinding.rewardDesc.setTextColor(this.darkColor);
                } else {
                    taskBinding.rewardPoint.setBackgroundResource(R.drawable.family_ic_exp_point_grey);
                    taskBinding.rewardPoint.setTextColor(this.grayColor);
                    taskBinding.rewardDesc.setDrawableLeft(R.drawable.family_ic_exp_dis);
                    taskBinding.rewardDesc.setTextColor(this.grayColor);
                }

                TextView rewardPointEnd = taskBinding.rewardPointEnd;
                Intrinsics.checkNotNullExpressionValue(rewardPointEnd, "tvRewardPointEnd");
                rewardPointEnd.setText(FamilyTextUtils.INSTANCE.formatCount(t.getCount()));
                TextView rewardDescEnd = taskBinding.rewardDescEnd;
                Intrinsics.checkNotNullExpressionValue(rewardDescEnd, "tvRewardDescEnd");
                rewardDescEnd.setText("+" + t.getBonus());

                // The end marker uses the full count as its threshold and shows getBonus instead
                // of getPoints.
                if (t.getProgress() >= t.getCount()) {
                    taskBinding.rewardPointEnd.setBackgroundResource(R.drawable.family_ic_exp_point);
                    taskBinding.rewardPointEnd.setTextColor(this.blueColor);
                    taskBinding.rewardDescEnd.setDrawableLeft(R.drawable.family_ic_exp);
                    taskBinding.rewardDescEnd.setTextColor(this.darkColor);
                } else {
                    taskBinding.rewardPointEnd.setBackgroundResource(R.drawable.family_ic_exp_point_grey);
                    taskBinding.rewardPointEnd.setTextColor(this.grayColor);
                    taskBinding.rewardDescEnd.setDrawableLeft(R.drawable.family_ic_exp_dis);
                    taskBinding.rewardDescEnd.setTextColor(this.grayColor);
                }

            }
        }

        public ExpTaskViewHolder(View view) {
            super(view);
            // Throws if view is null, before any binding or color lookup is attempted.
            Intrinsics.checkNotNull(view);
            TaskProgressBinding bound = TaskProgressBinding.bind(view);
            Intrinsics.checkNotNullExpressionValue(bound, "TaskProgressBinding.bind(itemView!!)");
            this.binding = bound;
            Context context = AppContextHolder.getAppContext();
            Intrinsics.checkNotNullExpressionValue(context, "AppContextHolder.getAppContext()");
            this.grayColor = context.getResources().getColor(R.color.color_999999);
            context = AppContextHolder.getAppContext();
            Intrinsics.checkNotNullExpressionValue(context, "AppContextHolder.getAppContext()");
            this.darkColor = context.getResources().getColor(R.color.color_333333);
            context = AppContextHolder.getAppContext();
            Intrinsics.checkNotNullExpressionValue(context, "AppContextHolder.getAppContext()");
            this.blueColor = context.getResources().getColor(R.color.color_4f8bf8);
        }
    }
}
