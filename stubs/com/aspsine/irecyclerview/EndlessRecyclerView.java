// Stand-in for the endless list library's RecyclerView (library not served as a jar). It adds the load-more
// footer as the last row while loading more is enabled, calls the load-more listener when the list is scrolled
// to its end (once, until i() says the load has finished), passes each change of the adapter on to the list,
// and shows the empty view stub while the adapter holds no items. getAdapter() gives back the app's adapter.
// Short names as the app calls them: i() load finished, l(stub) empty view stub, k(listener) told when the
// empty view is inflated (the app names the last two in several ways).
package com.aspsine.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

public class EndlessRecyclerView extends RecyclerView {
    private static final int FOOTER_TYPE = Integer.MIN_VALUE + 7;

    private Adapter inner;
    private final FooterAdapter wrapper = new FooterAdapter();
    private boolean loadMoreEnabled = true;
    boolean refreshEnabled = true;
    boolean loadingMore;
    View footer;
    private OnLoadMoreListener loadMoreListener;
    private ViewStub emptyStub;
    View emptyView;
    private OnEmptyViewInflateListener inflateListener;
    private EmptyViewCallback emptyViewCallback;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapper.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper.notifyItemRangeInserted(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapper.notifyItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapper.notifyItemMoved(fromPosition, toPosition);
        }
    };

    public EndlessRecyclerView(Context context) {
        this(context, null);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        inner = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        super.setAdapter(adapter == null ? null : wrapper);
    }

    @Override
    public Adapter getAdapter() {
        return inner;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (loadMoreEnabled != enabled) {
            loadMoreEnabled = enabled;
            wrapper.notifyDataSetChanged();
        }
    }

    /** Whether pulling the list down at its top refreshes it. */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreFooterView(View footerView) {
        footer = footerView;
        wrapper.notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Starts loading more, as scrolling to the end does, unless a load is running or it is disabled. */
    public void loadMore() {
        if (loadMoreEnabled && !loadingMore && loadMoreListener != null && inner != null && inner.getItemCount() > 0) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    /** The load that scrolling to the end started has finished. */
    public void i() {
        loadingMore = false;
    }

    public void l(ViewStub stub) {
        emptyStub = stub;
    }

    public void setEmptyViewStub(ViewStub stub) {
        l(stub);
    }

    public void setEmptyView(ViewStub stub) {
        l(stub);
    }

    public void setEmptyStub(ViewStub stub) {
        l(stub);
    }

    public void k(OnEmptyViewInflateListener listener) {
        inflateListener = listener;
    }

    public void setOnEmptyViewInflateListener(OnEmptyViewInflateListener listener) {
        k(listener);
    }

    public void setOnEmptyViewInflatedListener(OnEmptyViewInflateListener listener) {
        k(listener);
    }

    public void setOnEmptyInflated(OnEmptyViewInflateListener listener) {
        k(listener);
    }

    public void setEmptyViewCallback(EmptyViewCallback callback) {
        emptyViewCallback = callback;
    }

    /** Shows the empty view (inflating the stub the first time) while the adapter holds no items. */
    void updateEmptyView() {
        boolean empty = inner != null && inner.getItemCount() == 0;
        if (empty && emptyView == null && emptyStub != null) {
            emptyView = emptyStub.inflate();
            if (inflateListener != null) {
                inflateListener.onInflate(emptyView);
            }
            if (emptyViewCallback != null) {
                emptyViewCallback.onEmptyViewInflated(emptyView);
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    /** The app's adapter with the load-more footer as an extra last row. */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private boolean hasFooter() {
            return loadMoreEnabled && footer != null;
        }

        @Override
        public int getItemCount() {
            return inner == null ? 0 : inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? FOOTER_TYPE : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER_TYPE) {
                if (footer.getParent() != null) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                return new ViewHolder(footer) {
                };
            }
            return inner.createViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.bindViewHolder(holder, position);
            }
        }
    }
}
