/*
 * Base fragment for a list with pull-to-refresh and load-more. onCreateView inflates the layout,
 * binds the top tip, configures the recycler and attaches the subclass adapter, in that order,
 * because each step uses views or fields set by the one before. Subclasses supply the adapter and
 * override the empty refresh and load-more hooks. Results reported through onRefreshData and
 * onRefreshFailed end the loading state and may also show a fading top tip, an empty text or a
 * rate-limited error toast.
 */
package com.syvano.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.XRecyclerView;
import com.aspsine.irecyclerview.header.DefaultRefreshHeaderView;
import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;
import com.syvano.baseui.R;
import com.syvano.list.footerview.BelvaLinFooter;

import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.ui.adapter2.ItemAdapter;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;

import java.util.List;

public abstract class RefreshFragment<D> extends BaseRefreshFragment<D> {
	public static final String TAG = "RefreshFragment";
	/**
	 * Static, so the five-second toast limit is shared by every RefreshFragment instance.
	 */
	public static long lastToastTime = 0;

	public View rootView;
	public XRecyclerView recyclerView;
	public ViewStub emptyStub;
	public View emptyView;
	public TextView topTipsView;
	public LinearLayoutManager layoutManager;

	public ItemAdapter adapter;
	public BelvaLinFooter loadMoreFooter;

	public static TextView getTopTipsView(RefreshFragment self) {
		return self.topTipsView;
	}

	public AnimatorSet tipAnimatorSet;
	/**
	 * Bound to the main looper; its pending callbacks are dropped in onDestroyView.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	public final void bindTopTips(View rootView) {
		if (rootView != null) {
			topTipsView = rootView.findViewById(R.id.refresh_top_tips);
		}
	}

	public abstract ItemAdapter createAdapter();

	//子类传入自定义的layoutManager
	public LinearLayoutManager createLayoutManager() {
		// Lays out 300 extra pixels beyond the visible area, so rows just off screen are prepared
		// before scrolling reaches them.
		return new FixedLinearLayoutManager(getActivity().getApplicationContext()) {
			@Override
			public int getExtraLayoutSpace(RecyclerView.State state) {
				return 300;
			}
		};
	}

	/**
	 * 子类可以override，在初始化视图前的回调
	 */
	public void onBeforeBind() {

	}

	/**
	 * rootView must contain recycler_view. Refresh and load-more both start enabled, and they
	 * forward to doRefresh and onLoadMore2.
	 */
	public void initRecyclerView(View rootView) {
		recyclerView = rootView.findViewById(R.id.recycler_view);
		layoutManager = createLayoutManager();
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(null);
		recyclerView.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			recyclerView.setElevation(0f);
		}
		recyclerView.setRefreshEnabled(true);

		recyclerView.setLoadMoreEnabled(true);
		DefaultRefreshHeaderView headerView = new DefaultRefreshHeaderView(getActivity());
		recyclerView.setRefreshHeaderView(headerView);
		loadMoreFooter = new BelvaLinFooter(getActivity());
		recyclerView.setLoadMoreFooterView(loadMoreFooter);
		recyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				doRefresh();
			}
		});
		recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				RefreshFragment.this.onLoadMore2();
			}
		});
	}

	/**
	 * Logs and returns null when called before onCreateView has set rootView.
	 */
	public <V extends View> V findViewById(int id) {
		if (rootView == null) {
			Log.e(TAG, "find null");
			return null;
		}
		return rootView.findViewById(id);
	}

	public void doRefresh() {

	}

	public void afterOnCreate() {
	}

	//空数据时显示的布局，返回0使用默认布局
	public int getEmptyLayoutRes() {
		return 0;
	}

	public void onEmptyInflated(View rootView) {

	}

	public ItemAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Must follow initRecyclerView, which assigns recyclerView. A zero from getEmptyLayoutRes
	 * keeps the stub's own layout.
	 */
	public void initAdapter() {
		adapter = createAdapter();
		recyclerView.setAdapter(adapter);
		emptyStub = rootView.findViewById(R.id.vs_empty);
		if (getEmptyLayoutRes() != 0) {
			emptyStub.setLayoutResource(getEmptyLayoutRes());
		}
		recyclerView.I(emptyStub);
		emptyStub.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				onEmptyInflated(inflated);
			}
		});
	}

	public void finishLoading() {
		if (this.recyclerView != null) {
			this.recyclerView.setRefreshing(false);
			this.recyclerView.A();
		}
	}

	public void scrollToTop() {
		if (this.adapter != null && this.adapter.getItemCount() > 0 && this.recyclerView != null) {
			this.recyclerView.scrollToPosition(0);
		}
	}

	public void showRefreshError(RequestError error) {
		showErrorToast(error);
	}

	/**
	 * When empty text is turned off, only the loading state ends.
	 */
	public final void showEmptyState() {
		if (this.shouldShowEmptyText()) {
			this.recyclerView.C(this.getEmptyText());
		} else {
			this.finishLoading();
		}
	}

	public boolean shouldShowNoUpdates() {
		return true;
	}

	public boolean shouldShowEmptyText() {
		return true;
	}

	public CharSequence getNoUpdatesText() {
		return AppContextHolder.get().getString(R.string.no_updates);
	}

	public CharSequence getEmptyText() {
		return "";
	}

	public final void showNoUpdatesTip() {
		if (this.shouldShowNoUpdates()) {
			showTopTips(getNoUpdatesText());
		}
		this.finishLoading();
	}

	/**
	 * Ignored when the view is missing, the text is empty, or an earlier tip is still animating.
	 * The animator set is built once and reused: it fades the tip in from 0.1 to full alpha over
	 * 500 ms, then out to 0.1 over 2500 ms, about 3 s in all.
	 */
	public void showTopTips(CharSequence tips) {
		if (topTipsView != null && !TextUtils.isEmpty(tips)) {
			if (tipAnimatorSet != null && tipAnimatorSet.isRunning()) {
				return;
			}
			topTipsView.setText(tips);
			topTipsView.setVisibility(View.VISIBLE);
			if (tipAnimatorSet == null) {
				tipAnimatorSet = new AnimatorSet();
				ObjectAnimator oa = ObjectAnimator.ofFloat(topTipsView, View.ALPHA, 1.0f, 0.1f);
				oa.setDuration(2500);
				oa.setInterpolator(new AccelerateInterpolator());
				ObjectAnimator oa2 = ObjectAnimator.ofFloat(topTipsView, View.ALPHA, 0.1f, 1.0f);
				oa2.setDuration(500);
				oa2.setInterpolator(new AccelerateInterpolator());
				tipAnimatorSet.play(oa).after(oa2);
				tipAnimatorSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						//隐藏掉顶部的提示
						RefreshFragment.getTopTipsView(RefreshFragment.this).setVisibility(View.GONE);
					}
				});
			}
			tipAnimatorSet.start();
		}
	}

	/**
	 * Shows at most one toast in any 5000 ms window. For example, after a toast at 10000 ms, an
	 * error at 13000 ms is dropped and one at 15000 ms is shown.
	 */
	public final void showErrorToast(RequestError error) {
		long now = System.currentTimeMillis();
		// 对错误提示做限制，一定时间内有一个提示即可
		if (now - lastToastTime >= 5000) {
			lastToastTime = now;
			ToastUtils.showShort(getContext(), error.reason);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getLayoutRes(), container, false);
		this.onBeforeBind();
		bindTopTips(rootView);
		initRecyclerView(rootView);
		initAdapter();
		afterOnCreate();
		return rootView;
	}

	public int getLayoutRes() {
		return R.layout.refresh_fragment_layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A null token removes every pending callback and message, so none of them runs after the
		// view is gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onRefreshData(List<D> data, boolean loadMore) {
		handleRefreshData(data, loadMore);
	}

	/**
	 * Empty results end loading through showEmptyState for a load-more, or through
	 * showNoUpdatesTip for a refresh. Non-empty refresh results re-enable load-more before loading
	 * ends.
	 */
	public void handleRefreshData(List data, boolean loadMore) {
		if (CollectionUtils.isEmpty(data)) {
			if (loadMore) {
				showEmptyState();
			} else {
				showNoUpdatesTip();
			}
		} else {
			if (!loadMore) {
				recyclerView.setLoadMoreEnabled(true);
			}
			finishLoading();
		}
	}

	@Override
	public void onRefreshFailed(RequestError error) {
		// Loading ends in every case, including when the error is null.
		if (error != null) {
			error = mapError(error);
			if (null != error) {
				showRefreshError(error);
			}
		}
		finishLoading();
	}

	/**
	 * Replaces any error based on network state alone: a connection-failed error when the network
	 * is available, otherwise a no-network error. The incoming error's fields are not read.
	 */
	public RequestError mapError(RequestError error) {
		if (DisplayUtils.isNetworkAvailable(AppContextHolder.get())) {
			return new RequestError(-1026, AppContextHolder.get().getString(R.string.connection_failed));
		} else {
			return new RequestError(-1024, AppContextHolder.get().getString(R.string.no_network));
		}
	}

	public void onLoadMore2() {

	}

	/**
	 * Fragment.getString throws when the fragment is not attached, so the application context is
	 * used in that case.
	 */
	public String getSecureString(int resId) {
		if (isAdded()) {
			return getString(resId);
		} else {
			return AppContextHolder.get().getString(resId);
		}
	}
}
