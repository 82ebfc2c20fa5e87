// Stand-in for androidx.core's NestedScrollingChildHelper: finds the ancestor that accepts a nested scroll and
// passes the child's scrolls and flings to it, through the framework's ViewParent calls.
package androidx.core.view;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper {
    private final View mView;
    /**
     * One parent, for touch scrolls only; the library keeps a second one for non-touch scrolls
     * chosen by a type argument.
     */
    private ViewParent mParent;
    private boolean mEnabled;
    private int[] mTempConsumed;

    public NestedScrollingChildHelper(View view) {
        mView = view;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // Stops only on a switch from on to off; the library stops through the view whenever
        // scrolling was on, even when it stays on.
        if (mEnabled && !enabled) {
            stopNestedScroll();
        }
        mEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return mEnabled;
    }

    public boolean hasNestedScrollingParent() {
        return mParent != null;
    }

    public boolean startNestedScroll(int axes) {
        if (hasNestedScrollingParent()) {
            return true;
        }
        if (!mEnabled) {
            return false;
        }
        View child = mView;
        for (ViewParent parent = mView.getParent(); parent != null; parent = parent.getParent()) {
            // Calls ViewParent directly; the library goes through ViewParentCompat, which catches
            // parents that lack these methods.
            if (parent.onStartNestedScroll(child, mView, axes)) {
                mParent = parent;
                parent.onNestedScrollAccepted(child, mView, axes);
                return true;
            }
            if (parent instanceof View) {
                child = (View) parent;
            }
        }
        return false;
    }

    public void stopNestedScroll() {
        if (mParent != null) {
            mParent.onStopNestedScroll(mView);
            mParent = null;
        }
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (!mEnabled || mParent == null) {
            return false;
        }
        if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
            clear(offsetInWindow);
            return false;
        }
        int[] start = location(offsetInWindow);
        mParent.onNestedScroll(mView, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        offset(start, offsetInWindow);
        return true;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (!mEnabled || mParent == null) {
            return false;
        }
        if (dx == 0 && dy == 0) {
            clear(offsetInWindow);
            return false;
        }
        if (consumed == null) {
            if (mTempConsumed == null) {
                mTempConsumed = new int[2];
            }
            consumed = mTempConsumed;
        }
        consumed[0] = 0;
        consumed[1] = 0;
        int[] start = location(offsetInWindow);
        mParent.onNestedPreScroll(mView, dx, dy, consumed);
        offset(start, offsetInWindow);
        return consumed[0] != 0 || consumed[1] != 0;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mEnabled && mParent != null && mParent.onNestedFling(mView, velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mEnabled && mParent != null && mParent.onNestedPreFling(mView, velocityX, velocityY);
    }

    private static void clear(int[] offsetInWindow) {
        if (offsetInWindow != null) {
            offsetInWindow[0] = 0;
            offsetInWindow[1] = 0;
        }
    }

    private int[] location(int[] offsetInWindow) {
        if (offsetInWindow == null) {
            return null;
        }
        int[] start = new int[2];
        mView.getLocationInWindow(start);
        return start;
    }

    private void offset(int[] start, int[] offsetInWindow) {
        if (start != null) {
            mView.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] -= start[0];
            offsetInWindow[1] -= start[1];
        }
    }
}
