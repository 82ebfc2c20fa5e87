/*
 * Stand-in for androidx.recyclerview.widget.LinearSmoothScroller (AndroidX, served only as an AAR): scrolls a
 * list until its target item fits in view, at the start, the end or wherever it needs least movement.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;

    public LinearSmoothScroller(Context context) {
    }

    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }

    protected int getVerticalSnapPreference() {
        return SNAP_TO_ANY;
    }

    protected int getHorizontalSnapPreference() {
        return SNAP_TO_ANY;
    }

    /** The shift that moves [viewStart, viewEnd] into [boxStart, boxEnd] as the preference says. */
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (snapPreference) {
            case SNAP_TO_START:
                return boxStart - viewStart;
            case SNAP_TO_END:
                return boxEnd - viewEnd;
            default:
                int toStart = boxStart - viewStart;
                if (toStart > 0) {
                    return toStart;
                }
                int toEnd = boxEnd - viewEnd;
                return toEnd < 0 ? toEnd : 0;
        }
    }

    @Override
    int[] distanceTo(View target) {
        RecyclerView.LayoutManager lm = getLayoutManager();
        int dx = 0, dy = 0;
        if (lm.canScrollVertically()) {
            dy = -calculateDtToFit(lm.getDecoratedTop(target), lm.getDecoratedBottom(target), lm.getPaddingTop(),
                    lm.getHeight() - lm.getPaddingBottom(), getVerticalSnapPreference());
        }
        if (lm.canScrollHorizontally()) {
            dx = -calculateDtToFit(lm.getDecoratedLeft(target), lm.getDecoratedRight(target), lm.getPaddingLeft(),
                    lm.getWidth() - lm.getPaddingRight(), getHorizontalSnapPreference());
        }
        return new int[]{dx, dy};
    }
}
