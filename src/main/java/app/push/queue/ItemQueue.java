/*
 * Process-wide listener list reached through the static instance. add ignores null and duplicate
 * listeners. dispatch passes the same item to every registered listener in the order they were
 * added.
 */
package app.push.queue;

import java.util.LinkedList;
import java.util.List;

public final class ItemQueue {

    public List<QueueListener> items = new LinkedList<>();

    public static ItemQueue getInstance() {
        return instance;
    }

    public void add(QueueListener listener) {
        if (listener != null && !items.contains(listener)) {
            items.add(listener);
        }
    }

    public void remove(QueueListener listener) {
        items.remove(listener);
    }

    public void dispatch(QueueItem item) {
        for (QueueListener li : items) {
            li.onItemChanged(item);
        }
    }

    public interface QueueListener {
        void onItemChanged(QueueItem item);
    }

    public static ItemQueue instance = new ItemQueue();
}
