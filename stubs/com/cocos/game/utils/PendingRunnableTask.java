// Stand-in for the cocos runtime's task that runs one waiting runnable of the pending queue
// (com.cocos.game.utils.PendingRunnableTask): it runs it unless the queue is paused again, then it waits
// in the queue once more.
package com.cocos.game.utils;

public class PendingRunnableTask implements Runnable {
    public final PendingRunnableQueue queue;
    public final Runnable runnable;

    public PendingRunnableTask(PendingRunnableQueue queue, Runnable runnable) {
        this.queue = queue;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (queue.dispatchPaused) {
            queue.pendingRunnables.add(runnable);
        } else {
            runnable.run();
        }
    }
}
