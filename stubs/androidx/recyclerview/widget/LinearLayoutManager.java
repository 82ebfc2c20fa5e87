/*
 * Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX, served only as an AAR): places the
 * items one after another, down or across, and finds the visible ones.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int orientation;
    boolean stackFromEnd;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverse = reverseLayout;
    }

    /**
     * Only orientation is read from the attributes, and reverse layout and stack-from-end stay
     * false; androidx also reads reverseLayout and stackFromEnd.
     */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs == null ? VERTICAL
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL), false);
    }

    /**
     * Any value is accepted here, whereas androidx throws IllegalArgumentException for anything
     * other than HORIZONTAL or VERTICAL.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        reverse = reverseLayout;
        if (recyclerView != null) {
            recyclerView.toStart();
        }
        requestLayout();
    }

    public boolean getReverseLayout() {
        return reverse;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
        requestLayout();
    }

    public boolean getStackFromEnd() {
        return stackFromEnd;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    /** Measures a child in a cell of the given size (-1: the list's own size on that axis, or unbounded along the scroll). */
    void measureChild(View child, Rect insets, int widthSpec, int heightSpec) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int usedW = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
        int usedH = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
        child.measure(childSpec(widthSpec, usedW, lp.width, canScrollHorizontally()),
                childSpec(heightSpec, usedH, lp.height, canScrollVertically()));
    }

    static int childSpec(int spec, int used, int childSize, boolean scrolls) {
        if (!scrolls || childSize >= 0) {
            return ViewGroup.getChildMeasureSpec(spec, used, childSize);
        }
        int mode = View.MeasureSpec.getMode(spec);
        if (childSize == ViewGroup.LayoutParams.MATCH_PARENT && mode != View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(Math.max(0, View.MeasureSpec.getSize(spec) - used), View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    static int inner(int spec, int padding) {
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, View.MeasureSpec.getSize(spec) - padding), View.MeasureSpec.getMode(spec));
    }

    @Override
    void measureItems(int widthSpec, int heightSpec) {
        int w = inner(widthSpec, getPaddingLeft() + getPaddingRight());
        int h = inner(heightSpec, getPaddingTop() + getPaddingBottom());
        List<RecyclerView.ViewHolder> holders = recyclerView.holders;
        int along = 0, across = 0;
        // Every item is measured and placed, in view or not; androidx lays out only the items in
        // view plus any extra space.
        for (int n = 0; n < holders.size(); n++) {
            RecyclerView.ViewHolder holder = holders.get(reverse ? holders.size() - 1 - n : n);
            View child = holder.itemView;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = recyclerView.decorationInsets(child);
            measureChild(child, insets, w, h);
            if (orientation == VERTICAL) {
                holder.left = insets.left + lp.leftMargin;
                holder.top = along + insets.top + lp.topMargin;
                along = holder.top + child.getMeasuredHeight() + lp.bottomMargin + insets.bottom;
                across = Math.max(across, holder.left + child.getMeasuredWidth() + lp.rightMargin + insets.right);
            } else {
                holder.top = insets.top + lp.topMargin;
                holder.left = along + insets.left + lp.leftMargin;
                along = holder.left + child.getMeasuredWidth() + lp.rightMargin + insets.right;
                across = Math.max(across, holder.top + child.getMeasuredHeight() + lp.bottomMargin + insets.bottom);
            }
        }
        contentWidth = orientation == VERTICAL ? across : along;
        contentHeight = orientation == VERTICAL ? along : across;
    }

    @Override
    int shiftY() {
        return orientation == VERTICAL && (stackFromEnd || reverse) ? Math.max(0, recyclerView.viewportHeight() - contentHeight) : 0;
    }

    @Override
    int shiftX() {
        return orientation == HORIZONTAL && (stackFromEnd || reverse) ? Math.max(0, recyclerView.viewportWidth() - contentWidth) : 0;
    }

    /** Extra room laid out beyond the visible area; every item is laid out here, so it is only asked. */
    @Deprecated
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Always 0 here; androidx returns the list's total space while a smooth scroll to a target
        // position is running.
        return 0;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView != null) {
            recyclerView.jumpTo(position, offset);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** The adapter position of the first (or last) child that shows at all (or wholly) in the list, or NO_POSITION. */
    int findVisible(boolean first, boolean completely) {
        int count = getChildCount();
        int start = orientation == VERTICAL ? getPaddingTop() : getPaddingLeft();
        int end = orientation == VERTICAL ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        for (int n = 0; n < count; n++) {
            View child = getChildAt(first == !reverse ? n : count - 1 - n);
            // These bounds exclude decoration insets and margins, whereas androidx compares
            // decorated bounds, so an item whose divider alone shows counts as visible there but
            // not here.
            int a = orientation == VERTICAL ? child.getTop() : child.getLeft();
            int b = orientation == VERTICAL ? child.getBottom() : child.getRight();
            if (completely ? a >= start && b <= end : a < end && b > start) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }
}
