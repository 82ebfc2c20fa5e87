// Stand-in for the cocos runtime's queue of the work that waits while the game is paused
// (com.cocos.game.utils.PendingRunnableQueue): one shared queue; its runnables go to the engine once
// the game's activity has the focus again.
package com.cocos.game.utils;

import java.util.ArrayList;
import java.util.List;

public class PendingRunnableQueue {
    private static final PendingRunnableQueue SHARED = new PendingRunnableQueue();

    public boolean dispatchPaused;
    public final List<Runnable> pendingRunnables = new ArrayList<>();

    public static PendingRunnableQueue sharedQueue() {
        return SHARED;
    }
}
