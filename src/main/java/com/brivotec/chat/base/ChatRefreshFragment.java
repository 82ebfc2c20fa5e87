/*
 * Builds a refreshable list screen. Pull-to-refresh comes from a SwipeRefreshLayout, paging from
 * an EndlessRecyclerView with a load-more footer, and rows from an adapter that each subclass
 * supplies through createAdapter. doRefresh turns paging off, and a refreshed data set that is not
 * empty turns it back on. Every delivered data set stops the refresh indicator.
 */
package com.brivotec.chat.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import e.u.ui.CollectionUtils;
import app.ui.adapter2.ItemAdapter;

import com.aspsine.irecyclerview.EndlessRecyclerView;
import com.brivotec.chat.widgets.ChatLoadingFooter;
import com.brivotec.p2p.message.R;
import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;

import java.util.List;

public abstract class ChatRefreshFragment<D> extends ChatBaseRefreshFragment<D> {
    public static final String TAG = "RefreshFragment";
    public View rootView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EndlessRecyclerView recyclerView;
    public ChatLoadingFooter loadMoreFooter;
    public ItemAdapter<D, ?> adapter;
    public ViewStub emptyViewStub;
    public TextView refreshTopTips;
    public View emptyView;
    /**
     * Cleared in onDestroyView so that nothing posted to it runs after the view is gone.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initViews must find recyclerView before initAdapter sets its adapter,
        // and afterOnCreate runs once everything is wired.
        rootView = inflater.inflate(getLayoutRes(), container, false);
        beforeViews();
        initTipsView(rootView);
        initViews(rootView);
        initAdapter();
        afterOnCreate();
        return rootView;
    }

    public void beforeViews() {
    }

    public void afterOnCreate() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefreshDataSet(List<D> dataSet) {
        handleDataSet(dataSet, false);
        stopRefreshing();
    }

    @Override
    public void onLoadMoreDataSet(List<D> dataSet) {
        handleDataSet(dataSet, true);
    }

    /**
     * newDataSet is true for load-more pages, which leave the load-more switch alone, and false
     * for refreshes. An empty or null refresh leaves load more off, as doRefresh set it.
     */
    public void handleDataSet(List<D> nextDataSet, boolean newDataSet) {
        if (!CollectionUtils.isEmpty(nextDataSet) && !newDataSet) {
            // a refresh that returned data turns load more back on
            recyclerView.setLoadMoreEnabled(true);
        }
        stopRefreshing();
    }


    public final void initTipsView(View rootView) {
        if (rootView != null) {
            refreshTopTips = rootView.findViewById(R.id.refresh_top_tips);
        }
    }

    /**
     * The null checks let this run before initViews has found either view.
     */
    public void stopRefreshing() {
        if (recyclerView != null) {
            recyclerView.i();
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Logs and returns null when called before onCreateView has inflated rootView.
     */
    public <V extends View> V findViewById(int id) {
        if (rootView == null) {
            Log.e(TAG, "find null");
            return null;
        }

        return rootView.findViewById(id);
    }


    /**
     * Zero keeps the stub's own layout. Subclasses return a layout id to replace it.
     */
    public int getEmptyLayoutRes() {
        return 0;
    }

    public void setEmptyView(View v) {
        emptyView = v;
    }

    public abstract ItemAdapter createAdapter();

    public int getLayoutRes() {
        return R.layout.chat_fragment_refresh_layout;
    }

    public void initAdapter() {
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        emptyViewStub = rootView.findViewById(R.id.vs_empty);
        if (getEmptyLayoutRes() != 0) {
            emptyViewStub.setLayoutResource(getEmptyLayoutRes());
        }
        recyclerView.l(emptyViewStub);
        // emptyView stays null until the stub is inflated, and this listener stores the inflated
        // view.
        emptyViewStub.setOnInflateListener((stub, inflated) -> {
            setEmptyView(inflated);
        });
    }

    public void initViews(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh goes to doRefresh. The recycler's own refresh is disabled below, so the
        // SwipeRefreshLayout is the only refresh source.
        swipeRefreshLayout.setOnRefreshListener(this::doRefresh);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // A null animator turns off item change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setVisibility(View.VISIBLE);
        // setElevation exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setElevation(0.0f);
        }
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooter = new ChatLoadingFooter(getActivity());
        recyclerView.setLoadMoreFooterView(loadMoreFooter);

        recyclerView.setOnLoadMoreListener(this::onLoadMore);
    }

    public LinearLayoutManager createLayoutManager() {
        // Built from the application context. getExtraLayoutSpace asks LinearLayoutManager to lay
        // out 300 pixels beyond the visible area, so rows near the edge are ready before scrolling
        // reaches them.
        return new FixedLinearLayoutManager(getActivity().getApplicationContext()) {
            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
    }

    public void doRefresh() {
        recyclerView.setLoadMoreEnabled(false);
    }

    public void onLoadMore() {
    }

    public ItemAdapter getAdapter() {
        return adapter;
    }

    public LinearLayout getLoadMoreFooterView() {
        return loadMoreFooter;
    }

    /**
     * Returns an empty string instead of calling getString when no activity is attached.
     */
    public String getSecureString(int resId) {
        Context activity = getActivity();
        return activity != null ? activity.getString(resId) : "";
    }
}
