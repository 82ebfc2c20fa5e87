// Stand-in for the pull-to-refresh list of the same library: an EndlessRecyclerView that, when pulled down at its
// top (or set refreshing), shows the refresh header view above the list and calls the refresh listener. Short
// names as the app calls them: A() load finished, I(stub) empty view stub, C(text) shows the empty view with text.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

public class XRecyclerView extends EndlessRecyclerView {
    private boolean refreshing;
    private View header;
    private OnRefreshListener refreshListener;
    private float downY;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshHeaderView(View headerView) {
        header = headerView;
        header.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public int getRefreshHeaderHeight() {
        return header == null ? 0 : header.getHeight();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Shows or hides the refresh header; turning it on starts a refresh. */
    /** isRefreshing() */
    public boolean z() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing && refreshEnabled;
        this.refreshing = refreshing;
        if (header != null) {
            header.setVisibility(refreshing ? View.VISIBLE : View.GONE);
            if (refreshing && header.getParent() == null && getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                parent.addView(header, parent.indexOfChild(this));
            }
        }
        if (start && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void hideRefreshHeader() {
        setRefreshing(false);
    }

    public void hideLoadMoreFooter() {
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && !canScrollVertically(-1)
                && e.getY() - downY > getResources().getDisplayMetrics().density * 64) {
            setRefreshing(true);
        }
        return super.onTouchEvent(e);
    }

    public void A() {
        i();
    }

    public void finishLoadMore() {
        i();
    }

    public void I(ViewStub stub) {
        l(stub);
    }

    /** Shows the empty view with the text in its first TextView. */
    public void C(CharSequence text) {
        setRefreshing(false);
        i();
        updateEmptyView();
        TextView textView = emptyView == null ? null : findText(emptyView);
        if (textView != null) {
            textView.setText(text);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
