/*
 * Lays views out just left of the container and moves them rightwards, assigning tracks
 * round-robin without checking which tracks are occupied.
 */
package app.danmaku.layout;

import android.view.View;

import com.brivotec.danmaku.DanmakuLayout;

import java.util.List;

public class RotatingLayoutStrategy implements LayoutStrategy {

    public int trackCount;
    public int layoutWidth;
    public int itemCount;

    public RotatingLayoutStrategy() {
        this(2);
    }

    public RotatingLayoutStrategy(int trackCount) {
        trackCount = Math.max(1, trackCount);
        this.trackCount = trackCount;
    }

    /**
     * layoutWidth is set only by layoutItem, so before the first layout it is 0 and any view at x
     * ≥ 0 counts as off screen.
     */
    @Override public boolean isOffScreen(View child) {
        return child.getX() >= (float) this.layoutWidth;
    }

    @Override public void layoutItem(DanmakuLayout danmakuLayout, View child, int trackIndex, int trackHeight) {
        layoutWidth = danmakuLayout.getMeasuredWidth();
        int topLine = trackIndex * trackHeight;
        int leftLine = 0 - child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight() + topLine;
        child.layout(leftLine, topLine, 0, childHeight);
    }

    @Override public void offset(View child, int reducedWidth) {
        child.offsetLeftAndRight(reducedWidth);
    }

    @Override
    public int pickTrack(List<View> trackSlots, int trackMode) {
        // Because of the pre-increment, with two tracks the picks run 1, 0, 1 and so on. The
        // constructor keeps trackCount at least 1, so the modulo never divides by zero.
        return ++this.itemCount % this.trackCount;
    }
}
