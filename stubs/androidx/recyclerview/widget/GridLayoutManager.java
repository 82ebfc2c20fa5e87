/*
 * Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX, served only as an AAR): places the
 * items in rows (or columns) of spanCount equal cells; an item may take several cells (SpanSizeLookup).
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GridLayoutManager extends LinearLayoutManager {
    int spanCount;
    SpanSizeLookup spanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSpanCount(attrs == null ? 1 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "spanCount", 1));
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
        requestLayout();
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return orientation == VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    void measureItems(int widthSpec, int heightSpec) {
        boolean vertical = orientation == VERTICAL;
        int w = inner(widthSpec, getPaddingLeft() + getPaddingRight());
        int h = inner(heightSpec, getPaddingTop() + getPaddingBottom());
        // Integer division drops the remainder, so 100 px with 3 spans gives 33 px cells and 1 px
        // stays empty at the end; androidx spreads the remainder over the cells so that they fill
        // the width.
        int cell = View.MeasureSpec.getSize(vertical ? w : h) / spanCount;
        List<RecyclerView.ViewHolder> holders = recyclerView.holders;
        int lineStart = 0, lineSize = 0, used = 0;
        for (int n = 0; n < holders.size(); n++) {
            int position = reverse ? holders.size() - 1 - n : n;
            RecyclerView.ViewHolder holder = holders.get(position);
            // A span size above the span count is cut to it (5 with 3 spans gives 3), whereas
            // androidx throws IllegalArgumentException.
            int span = Math.min(spanCount, Math.max(1, spanSizeLookup.getSpanSize(position)));
            if (used + span > spanCount) {
                lineStart += lineSize;
                lineSize = 0;
                used = 0;
            }
            View child = holder.itemView;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = recyclerView.decorationInsets(child);
            int cellSpec = View.MeasureSpec.makeMeasureSpec(cell * span, View.MeasureSpec.EXACTLY);
            measureChild(child, insets, vertical ? cellSpec : w, vertical ? h : cellSpec);
            if (vertical) {
                holder.left = used * cell + insets.left + lp.leftMargin;
                holder.top = lineStart + insets.top + lp.topMargin;
                lineSize = Math.max(lineSize, insets.top + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin + insets.bottom);
            } else {
                holder.top = used * cell + insets.top + lp.topMargin;
                holder.left = lineStart + insets.left + lp.leftMargin;
                lineSize = Math.max(lineSize, insets.left + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin + insets.right);
            }
            used += span;
        }
        int along = lineStart + lineSize;
        int across = holders.isEmpty() ? 0 : cell * spanCount;
        contentWidth = vertical ? across : along;
        contentHeight = vertical ? along : across;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);

        /** The cell where the item at position starts in its row, counting the sizes of the items before it. */
        public int getSpanIndex(int position, int spanCount) {
            int used = 0;
            for (int i = 0; i <= position; i++) {
                int span = getSpanSize(i);
                if (used + span > spanCount) {
                    used = 0;
                }
                if (i == position) {
                    return used;
                }
                used += span;
            }
            return 0;
        }

        public void setSpanIndexCacheEnabled(boolean cacheSpanIndices) {
        }

        public void invalidateSpanIndexCache() {
        }
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
