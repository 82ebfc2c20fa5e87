/*
 * Item handed to ItemQueue listeners: a fixed key and priority, plus a mutable enabled flag,
 * message and time range.
 */
package app.push.queue;

public class QueueItem {
    public final String key;
    public final int priority;

    public boolean enabled = true;
    public String message = "";
    public long startTime;
    public long endTime;

    public QueueItem(String key, int priority) {
        this.key = key;
        this.priority = priority;
    }
}
