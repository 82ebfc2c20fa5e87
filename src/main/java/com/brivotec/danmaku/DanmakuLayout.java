/*
 * Moves item views across stacked rows inside this view group. The Timeline hands items to
 * onTimelineItem. It gets a view from the adapter, reused from its cache when the cache is not
 * empty, and placeView adds it as a child in a row chosen by the layout strategy and records it in
 * slots. A background thread posts message 1 to a main-looper handler every frameDelay
 * milliseconds while children exist. The handler offsets each child by speed or, once it is off
 * screen, hands it back to the adapter, removes it and frees its row. setAdapter starts the
 * timeline and thread; release stops both.
 */
package com.brivotec.danmaku;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.timeline.ViewRecycler;
import app.timeline.Timeline;
import app.timeline.TimelineItem;
import app.timeline.TimelineListener;
import app.timeline.TimelineSlot;
import app.danmaku.layout.BitmaskLayoutStrategy;
import app.danmaku.layout.LayoutStrategy;

import java.util.ArrayList;
import java.util.List;

public class DanmakuLayout extends ViewGroup implements TimelineListener {

    public ViewRecycler adapter;
    public Thread renderThread;
    public int gravity = 7;
    public Timeline controller;
    public int rowCount = 8;
    /**
     * Set from adapter.getViewTypeCount() in setAdapter; onMeasure divides by it, so it must be
     * non-zero before measuring.
     */
    public int rowHeight ;
    public int viewHeight ;
    /**
     * One entry per row holding the latest view placed there, or null when the row is free.
     */
    public final List<View> slots = new ArrayList<>();
    public LayoutStrategy recycler;
    public int speed = 4;
    public int frameDelay = 16;
    public volatile boolean running = true;

    public DanmakuLayout(Context context) {
        this(context, null);
    }

    public DanmakuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recycler = new BitmaskLayoutStrategy();
    }

    @Override
    public void onTimelineItem(TimelineItem item) {
        if (adapter == null) {
            throw new Error("DanmakuAdapter(an interface need to be implemented) can't be null,you should call setAdapter firstly");
        }
        // When the cache holds a view, one is requested for reuse with item.getIndex() as its view
        // type; the view counts as reused only if getView returns non-null.
        boolean fromCache = adapter.getCachedCount() >= 1;
        View view ;
        if (fromCache) {
            final int viewType = item.getIndex();
            view = adapter.getView(item, adapter.obtain(viewType), this);
        } else {
            view = adapter.getView(item, null, this);
        }
        this.placeView(item, view, fromCache && (view != null));
    }


    /**
     * Does nothing; children are placed through recycler.layoutItem in placeView and moved through
     * recycler.offset in the handler.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        this.viewHeight = height;
        // E.g. height 400 with rowHeight 50 gives 8 rows; slots then grow with nulls to that size
        // but never shrink.
        rowCount = viewHeight / rowHeight;
        for (int i = 0; i < rowCount; i++) {
            if (slots.size() < rowCount) {
                slots.add(i, null);
            }
        }
    }

    public void setAdapter(ViewRecycler adapter) {
        if (this.renderThread != null) {
            release();
        }
        this.adapter = adapter;
        rowHeight = adapter.getViewTypeCount();
        if (controller == null) {
            controller = new Timeline();
        }
        controller.start2(this);
        // Must be reset before the thread starts, since release cleared it and the loop would exit
        // at once.
        running = true;
        renderThread = new Thread(new RenderLoop(), "danmaku-render-thread");
        renderThread.start();
    }

    public DanmakuLayout setRecycler(LayoutStrategy recycler) {
        if (recycler != null) {
            this.recycler = recycler;
        }
        return this;
    }

    public void placeView(TimelineItem item, View view, boolean fromCache) {
        super.addView(view);
        // Both specs 0 mean UNSPECIFIED, so the view measures to its own wanted size before the
        // strategy places it.
        view.measure(0, 0);
        final int place = this.recycler.pickTrack(slots, gravity);
        this.recycler.layoutItem(this, view, place, rowHeight);
        TimelineSlot holder = (TimelineSlot) view.getTag(R.id.tag_danmaku_inner_entity);
        // A holder on a reused view is kept; a new view or a missing tag gets a fresh one.
        if (!fromCache || holder == null) {
            holder = new TimelineSlot();
        }
        holder.item = item;
        // Row the view occupies
        holder.count = place;
        view.setTag(R.id.tag_danmaku_inner_entity, holder);
        slots.set(place, view);
    }

    public void recycleDanmaku(TimelineItem danmaku) {
        if (controller != null) {
            controller.enqueue(danmaku);
        }
    }

    /**
     * Bound to the main looper so all view moves and removals run on the UI thread, not the render
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        public final void recycleView(View view) {
            if (recycler.isOffScreen(view)) {
                final TimelineSlot holder = (TimelineSlot) view.getTag(R.id.tag_danmaku_inner_entity);
                int viewType = holder.item.getIndex();
                adapter.recycle(viewType, view);
                removeView(view);
                // Frees the row recorded in the holder so pickTrack can use it again.
                slots.set(holder.count, null);
            } else {
                recycler.offset(view, speed);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (getChildCount() <= 0) {
                    return;
                }
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    try {
                        recycleView(view);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    };


    public void release() {
        try {
            handler.removeCallbacksAndMessages(null);
            // Notify render loop to exit
            running = false;
            if (controller != null) {
                controller.stop();
            }
            // Wakes the thread from Thread.sleep so it exits without waiting out the delay.
            renderThread.interrupt();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public class RenderLoop implements Runnable {

        @Override
        public void run() {
            int loopCount = 0;
            // An interrupt during sleep clears the interrupt flag, so the loop exits when it
            // catches InterruptedException.
            while (running && !Thread.currentThread().isInterrupted()) {
                try {
                    // Every 7500 frames trim the adapter's cache when few views are shown
                    if (loopCount >= 7500) {
                        loopCount = 0;
                        if (getChildCount() < adapter.getCachedCount() / 2) {
                            adapter.trim();
                            System.gc();
                        }
                    } else {
                        loopCount++;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    if (getChildCount() > 0) {
                        handler.sendMessage(handler.obtainMessage(1));
                    }
                    Thread.sleep(frameDelay);
                } catch (Throwable e) {
                    if (e instanceof InterruptedException) {
                        break;
                    }
                    e.printStackTrace();
                }
            }

        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSpeed(int speed) {
        // Values below 1, such as 0 or -3, become 1, so each frame offsets views by at least 1.
        this.speed = (Math.max(1, speed));
    }
}
