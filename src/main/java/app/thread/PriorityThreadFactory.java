/*
 * Creates non-daemon threads with a fixed priority. Names join the prefix, a process-wide factory
 * number and a per-factory thread number, so prefix "x" in the first factory gives "x1-thread-1",
 * then "x1-thread-2".
 */
package app.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {

    public final static AtomicInteger poolNumber = new AtomicInteger(1);

    public final AtomicInteger threadNumber = new AtomicInteger(1);

    public final ThreadGroup group;

    public final String namePrefix;

    public final int priority;

    public PriorityThreadFactory(int priority, String threadNamePrefix) {
        this.priority = priority;
        group = Thread.currentThread().getThreadGroup();
        namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + "-thread-";
    }

    public Thread newThread(Runnable r) {
        // A stack size of 0 leaves the platform default.
        Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        t.setPriority(priority);
        return t;
    }


}
