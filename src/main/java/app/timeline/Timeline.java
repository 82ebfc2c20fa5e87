/*
 * Schedules items for playback. enqueue asks the delay policy for a TimeRange, stores it on the
 * item and queues the item. start2 launches a background thread that blocks on the queue and, for
 * each item, posts a main-thread task timed to the item's start. The listener and the Timeline are
 * both held weakly: a collected listener silently drops dispatches, and a collected Timeline ends
 * the thread. stop cancels posts that have not run yet and ends the thread, and start2 calls it
 * itself when restarting.
 */
package app.timeline;

import android.os.Handler;
import android.os.Looper;

import app.danmaku.timing.DelayPolicy;
import app.danmaku.timing.RandomDelayPolicy;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues timeline items and dispatches each one on the main thread at its start time.
 */

public class Timeline {

    public Handler handler;

    /**
     * 使用阻塞队列，用于取任务
     */
    public BlockingQueue<TimelineItem> queue;

    public WeakReference<TimelineListener> owner;

    public TimelineThread thread;

    /**
     * 时段分配策略
     */
    public final DelayPolicy<TimelineItem> strategy;

    public Timeline() {
        this(new RandomDelayPolicy());
    }

    public Timeline(DelayPolicy<TimelineItem> strategy) {
        this.handler = new Handler(Looper.getMainLooper());
        this.queue = new LinkedBlockingQueue<>();
        this.strategy = strategy;
    }

    /**
     * Blocks until an item arrives; an interrupt here surfaces as InterruptedException, which the
     * thread loop catches.
     */
    public void dispatchNext() throws InterruptedException {
        final TimelineItem item = queue.take();

        Runnable dispatchTask = new Runnable() {
            @Override
            public void run() {
                if (owner == null) {
                    return;
                }

                if (owner.get() != null) {
                    owner.get().onTimelineItem(item);
                }
            }
        };

        // Example: a start time 1500 ms after now posts with a 1500 ms delay. A start already
        // past, or 0 for an item without a range, gives a negative value that is clamped to 0.
        long est = item.getStartTime() - System.currentTimeMillis();
        handler.postDelayed(dispatchTask, est <= 0 ? 0 : est);// 如果任务太过于紧急，则立即执行
    }


    /**
     * 将任务推入队列，等待播放
     */
    public void enqueue(TimelineItem item) {
        // Null items are dropped here and never reach the policy.
        if (item == null) {
            return;
        }

        // 生成可用时段
        TimeRange available = strategy.schedule(item);
        // 刷新可用时段
        item.setRange(available);
        // 将任务置入队列，待分发
        queue.offer(item);
    }

    public void start2(final TimelineListener listener) {
        if (thread != null) {
            stop();
        }

        // A weak reference, so the timeline does not keep the listener alive.
        this.owner = new WeakReference<TimelineListener>(listener);
        this.thread = new TimelineThread(this);
        thread.start();
    }

    public void stop() {
        this.handler.removeCallbacksAndMessages(null);
        this.thread.requestStop();
    }


    /**
     * 分发线程，运行时不停从队列中取任务
     */
    public static class TimelineThread extends Thread {

        public volatile boolean running = false;

        public final WeakReference<Timeline> owner;

        public TimelineThread(Timeline timeline) {
            super("TimelineThread");
            this.owner = new WeakReference<Timeline>(timeline);
        }

        /**
         * running is cleared before interrupting because the caught InterruptedException clears
         * the interrupt flag, which leaves running as the value that ends the loop.
         */
        public void requestStop() {
            this.running = false;
            interrupt();
        }

        @Override
        public void run() {
            running = true;
            while (running && !isInterrupted()) {
                try {
                    final Timeline timeline = owner.get();
                    if (timeline != null) {
                        timeline.dispatchNext();
                    } else {
                        // 如果主组件被回收了，则需要退出while循环
                        break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
