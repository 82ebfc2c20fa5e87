/*
 * RecyclerView that scrolls itself continuously. startAutoPoll schedules a ScrollRunnable that
 * moves the list 2 px and reposts itself every 16 ms, about 125 px per second, until resetPosition
 * or detaching from the window removes it. The direction is fixed at construction from the RTL
 * setting.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import e.u.ui.RtlUtils;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    public ScrollRunnable scrollTask;
    /**
     * True in right-to-left layouts, where each tick scrolls by -2 px instead of +2.
     */
    public boolean scrollLeft;

    public AutoPollRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public AutoPollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoPollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        scrollLeft = RtlUtils.isRtl(getContext());
        scrollTask = new ScrollRunnable(this);
    }

    public void startAutoPoll() {
        // Removing first keeps repeated calls from stacking several scroll loops.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, 16);
    }

    public void resetPosition() {
        removeCallbacks(scrollTask);
        scrollToPosition(0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scrollTask);
    }

    public static class ScrollRunnable implements Runnable {
        /**
         * Weak so that the queued runnable does not keep the view reachable on its own; once the
         * view is collected the loop stops.
         */
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public ScrollRunnable(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view != null) {
                view.scrollBy(view.scrollLeft ? -2 : 2, 0);
                view.postDelayed(view.scrollTask, 16);
            }
        }
    }
}
