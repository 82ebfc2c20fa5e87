/*
 * A list screen with pull-to-refresh and load-more on an EndlessRecyclerView, driven by the
 * subclass hooks initAdapter, doRefresh and loadMore. Starting a refresh turns load-more off, and
 * starting a load turns swipe refresh off, so only one runs at a time. finishRefresh turns both
 * back on unless refreshDisabled or loadMoreDisabled is set, so it must be called when either
 * request ends. A tap on the inflated empty view hides it and starts another refresh.
 */
package com.brivotec.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aspsine.irecyclerview.EndlessRecyclerView;
import com.aspsine.irecyclerview.footer.DefaultFooterView;
import com.brivotec.ui.R;

import com.aspsine.irecyclerview.OnEmptyViewInflateListener;
import com.aspsine.irecyclerview.OnLoadMoreListener;

public abstract class RefreshFragment extends BaseFragment {
    public SwipeRefreshLayout swipeRefreshLayout;
    public EndlessRecyclerView recyclerView;

    public View emptyView;
    /**
     * Both flags are read in initWidgets and finishRefresh, so they take effect only if set before
     * the view is created.
     */
    public boolean refreshDisabled = false;
    public boolean loadMoreDisabled = false;

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks load-more while the refresh runs; finishRefresh turns it back on.
                recyclerView.setLoadMoreEnabled(false);

                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }

                doRefresh();
            }
        });

        if (refreshDisabled) {
            swipeRefreshLayout.setEnabled(false);
        }

        // It is looked up after the refresh listener is registered, which works because the
        // listener reads the field only when a refresh fires.
        recyclerView = findViewById(R.id.recycler_view);

        // Subclasses attach their adapter here, before the empty view stub and the layout manager
        // are set.
        initAdapter();

        initEmptyView();

        if (loadMoreDisabled) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            // Only a list with load-more enabled gets a footer view.
            DefaultFooterView footerView = new DefaultFooterView(getActivity());
            recyclerView.setLoadMoreFooterView(footerView);
        }

        recyclerView.setLayoutManager(createLayoutManager());

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Blocks pull-to-refresh while more items load; finishRefresh turns it back on.
                swipeRefreshLayout.setEnabled(false);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                loadMore();
            }
        });
    }

    public void notifyAdapterIfEmpty() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // Only an adapter with 0 items is notified again; a list that has items is not touched
            // here.
            if (recyclerView.getAdapter().getItemCount() == 0) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @NonNull
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public abstract void loadMore();

    public abstract void doRefresh();

    public abstract void initAdapter();

    @Override
    public int getContentLayout() {
        return R.layout.ui_refresh_recycler_layout;
    }

    public void finishLoadMore() {
        if (recyclerView != null) {
            recyclerView.i();
        }
    }

    public void finishRefresh() {
        // Must run only after initWidgets, since swipeRefreshLayout and recyclerView are used
        // without null checks.
        swipeRefreshLayout.setRefreshing(false);

        if (!refreshDisabled) {
            swipeRefreshLayout.setEnabled(true);
        }

        if (!loadMoreDisabled) {
            recyclerView.setLoadMoreEnabled(true);
        }

        // Also ends any load-more in progress, so a single call closes out either kind of request.
        finishLoadMore();

        notifyAdapterIfEmpty();
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void initEmptyView() {
        recyclerView.l((ViewStub) findViewById(R.id.empty_view_stub));
        recyclerView.k(new OnEmptyViewInflateListener() {
            @Override
            public void onInflate(View inflateEmptyView) {
                // Kept so that the refresh and load-more listeners can hide it when a new request
                // starts.
                emptyView = inflateEmptyView;
                // tapping the empty view hides it and refreshes again
                inflateEmptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView = v;
                        inflateEmptyView.setVisibility(View.GONE);
                        setRefreshing(true);
                        doRefresh();
                    }
                });
            }
        });
    }
}
