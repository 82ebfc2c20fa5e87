/*
 * Stand-in for androidx.recyclerview.widget.PagerSnapHelper (AndroidX, served only as an AAR): when a list of
 * page-sized items stops scrolling, it brings the item nearest the centre to the centre.
 */
package androidx.recyclerview.widget;

import android.view.View;

public class PagerSnapHelper extends RecyclerView.OnFlingListener {
    RecyclerView recyclerView;

    final RecyclerView.OnScrollListener snapper = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getLayoutManager() == null) {
                return;
            }
            View snapView = findSnapView(recyclerView.getLayoutManager());
            if (snapView != null) {
                int[] distance = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), snapView);
                if (distance[0] != 0 || distance[1] != 0) {
                    recyclerView.smoothScrollBy(distance[0], distance[1]);
                }
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(snapper);
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getOnFlingListener() != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            recyclerView.addOnScrollListener(snapper);
            recyclerView.setOnFlingListener(this);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return false;
    }

    /** The scroll (x, y) that puts the centre of targetView on the centre of the list. */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = centre(targetView.getLeft(), targetView.getRight()) - centre(layoutManager.getPaddingLeft(), layoutManager.getWidth() - layoutManager.getPaddingRight());
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = centre(targetView.getTop(), targetView.getBottom()) - centre(layoutManager.getPaddingTop(), layoutManager.getHeight() - layoutManager.getPaddingBottom());
        }
        return out;
    }

    /** The child whose centre is nearest the list's centre, or null if the list has none. */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            int[] d = calculateDistanceToFinalSnap(layoutManager, layoutManager.getChildAt(i));
            int distance = Math.abs(d[0]) + Math.abs(d[1]);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = layoutManager.getChildAt(i);
            }
        }
        return best;
    }

    static int centre(int start, int end) {
        return start + (end - start) / 2;
    }
}
