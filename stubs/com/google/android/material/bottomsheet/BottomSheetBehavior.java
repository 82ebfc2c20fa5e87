/*
 * Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior (Material Components, served only
 * as an AAR): keeps a CoordinatorLayout child at the bottom, showing its peek height when collapsed and all of it
 * when expanded, and tells its callback of each state change.
 */
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

/**
 * Places the sheet at once at the top its state calls for, with no dragging or settling animation,
 * unlike Material's BottomSheetBehavior; the automatic peek height here has a floor of 0 instead
 * of the library's minimum peek height.
 */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int PEEK_HEIGHT_AUTO = -1;

    int state = STATE_COLLAPSED;
    int peekHeight = PEEK_HEIGHT_AUTO;
    BottomSheetCallback callback;
    WeakReference<V> viewRef;
    int parentHeight, parentWidth;

    public BottomSheetBehavior() {
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("behavior_peekHeight", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            peekHeight = a.getDimensionPixelSize(0, PEEK_HEIGHT_AUTO);
            a.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        Object behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        BottomSheetBehavior<V> sheet = (BottomSheetBehavior<V>) behavior;
        sheet.viewRef = new WeakReference<>(view);
        return sheet;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        place();
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is accepted and the sheet jumps straight to it, with one onStateChanged and an
     * onSlide of 1, 0 or -1. The library throws for STATE_DRAGGING and STATE_SETTLING, ignores
     * STATE_HIDDEN on a sheet that is not hideable, and animates through STATE_SETTLING.
     */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        place();
        V view = viewRef != null ? viewRef.get() : null;
        if (callback != null && view != null) {
            callback.onStateChanged(view, state);
            callback.onSlide(view, state == STATE_EXPANDED ? 1f : state == STATE_COLLAPSED ? 0f : -1f);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        viewRef = new WeakReference<>(child);
        parentHeight = parent.getHeight();
        parentWidth = parent.getWidth();
        place();
        return true;
    }

    /** Moves the sheet to the top its state asks for. */
    void place() {
        V view = viewRef != null ? viewRef.get() : null;
        if (view == null || parentHeight == 0) {
            return;
        }
        int peek = peekHeight == PEEK_HEIGHT_AUTO ? Math.max(0, parentHeight - parentWidth * 9 / 16) : peekHeight;
        int top;
        if (state == STATE_EXPANDED) {
            top = Math.max(0, parentHeight - view.getHeight());
        } else if (state == STATE_HIDDEN) {
            top = parentHeight;
        } else {
            top = parentHeight - Math.min(peek, view.getHeight());
        }
        view.offsetTopAndBottom(top - view.getTop());
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
