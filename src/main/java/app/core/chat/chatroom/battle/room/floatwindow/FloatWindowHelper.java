/*
 * Wraps a view in a draggable frame that floats inside a parent FrameLayout. Width, height and
 * edge margins are set through chained setters. attachTo then measures the parent, turns the
 * margins into an allowed offset range, and adds the frame with start and top margins. A drag
 * inside the frame moves it by the finger's raw delta, clamped to that range, through
 * clampAndMove, setOffset and applyMargins. In right-to-left layouts the x offset is mirrored
 * against the parent width.
 */
package app.core.chat.chatroom.battle.room.floatwindow;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import app.core.ui.context.AppContextHolder;

public class FloatWindowHelper {
    public boolean isAttached;
    public boolean isRtl;
    /**
     * The current position in parent pixels. In RTL, offsetX marks where the frame's right edge
     * sits, measured from the left.
     */
    public int offsetX;
    public int offsetY;
    /**
     * These hold the raw margins after setBounds and the allowed offset range after updateBounds;
     * minY is used unchanged.
     */
    public int maxX;
    public int minX;
    public int maxY;
    public int minY;
    public int layoutWidth;
    public int layoutHeight;
    public int width;
    public int height;

    public final FrameLayout container;

    public FloatWindowHelper(View view) {
        // On down, the position is recorded without intercepting, so children still receive taps.
        // The first move intercepts, so the rest of the drag goes to onTouchEvent.
        this.container = new FrameLayout(AppContextHolder.getContext()) {
            public float lastX;
            public float lastY;
            public float deltaX;
            public float deltaY;
            public int newX;
            public int newY;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                int action = ev.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    this.lastX = ev.getRawX();
                    this.lastY = ev.getRawY();
                    return false;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    container.requestDisallowInterceptTouchEvent(true);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    container.requestDisallowInterceptTouchEvent(true);
                    deltaX = event.getRawX() - lastX;
                    deltaY = event.getRawY() - lastY;
                    newX = (int) (offsetX + deltaX);
                    newY = (int) (offsetY + deltaY);
                    clampAndMove(newX, newY);
                } else {
                    // Up, cancel and any other action release the intercept hold and leave lastX
                    // and lastY unchanged.
                    container.requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                // Updating the last position after each step makes the next delta incremental
                // rather than measured from touch-down.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        };

        container.removeAllViews();
        container.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public boolean isAttached() {
        return this.isAttached;
    }

    public FloatWindowHelper setHeight(int height) {
        this.height = height;
        return this;
    }

    public FloatWindowHelper setBounds(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        return this;
    }

    public FloatWindowHelper setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * The parent's size is read here to build the drag range, so a parent that has not been
     * measured yet gives a range built on zero.
     */
    public void attachTo(FrameLayout layout, int x, int y) {
        if (layout == null) {
            return;
        }

        this.isAttached = true;
        this.isRtl = ViewCompat.getLayoutDirection(layout) == ViewCompat.LAYOUT_DIRECTION_RTL;
        this.layoutWidth = layout.getWidth();
        this.layoutHeight = layout.getHeight();
        this.offsetX = x;
        this.offsetY = y;
        // setBounds, setWidth and setHeight must be called before this, because updateBounds reads
        // them and rewrites the bound fields in place. A second attachTo without a new setBounds
        // converts the range again.
        updateBounds();

        // Removing the frame from any previous parent avoids the exception addView throws for a
        // child that already has one.
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup)container.getParent()).removeView(container);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Example in RTL: a parent width of 1080 and x of 300 give a start (right) margin of 780,
        // so the frame's right edge sits 300 px from the left.
        params.setMarginStart(isRtl ? layoutWidth - offsetX : offsetX);
        params.topMargin = offsetY;

        layout.addView(container, params);
    }

    public void detach() {
        this.isAttached = false;

        // detach also removes the wrapped view from the frame, so the frame has no content
        // afterwards.
        container.removeAllViews();
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup)container.getParent()).removeView(container);
        }
    }

    public final void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        // The offset is stored before the margins change, so the next drag delta starts from the
        // new position.
        applyMargins(container, offsetX, offsetY);
    }

    public final void applyMargins(View view, int x, int y) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only FrameLayout params are changed; before attachTo the frame has no such params, so
        // nothing moves.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
            params.setMarginStart(isRtl ? layoutWidth - x : x);
            params.topMargin = y;
            view.setLayoutParams(layoutParams);
        }
    }

    // turns the configured margins into the allowed offset range inside the parent layout
    public final void updateBounds() {
        // Example in LTR: a 1080x1920 parent, a 200x300 frame and margins (10, 20, 30, 40) give an
        // x range of 10..850 and a y range of 20..1580. In RTL the x range becomes 210..1050,
        // because x marks the right edge.
        this.minX = isRtl ? minX + width : minX;
        this.maxX = isRtl ? layoutWidth - maxX : layoutWidth - width - maxX;
        this.maxY = layoutHeight - height - maxY;
    }

    public final void clampAndMove(int newX, int newY) {
        // The max checks run after the min checks, so an empty range lets the max win; for
        // example, an x range of 900..850 puts any x at 850.
        if (newX < minX) {
            newX = minX;
        }

        if (newX > maxX) {
            newX = maxX;
        }

        if (newY < minY) {
            newY = minY;
        }

        if (newY > maxY) {
            newY = maxY;
        }

        setOffset(newX, newY);
    }
}
