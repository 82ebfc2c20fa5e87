/*
 * Splits an event list into one batch per channel, keeping each channel's events in input order
 * and skipping null entries. Each batch gets the URL path registered for its channel in logDirs.
 */
package e.i0.eventlog;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

public class EventGrouper {
    public final SparseArray<List<Event>> groups = new SparseArray<>();
    public static SparseArray<String> logDirs = new SparseArray<>();
    static {
        logDirs.put(Event.CHANNEL_APP, "logs/");
    }

    public EventGrouper(List<Event> events) {
        for (Event event : events) {
            if(event == null) continue;
            List<Event> eventList = groups.get(event.channel);
            if (eventList == null) {
                eventList = new LinkedList<>();
                groups.put(event.channel, eventList);
            }
            eventList.add(event);
        }
    }

    public final List<EventBatch> toBatches(){
        List<EventBatch> batches = new LinkedList<>();
        for (int i = 0; i < groups.size(); i++) {
            int chanel = groups.keyAt(i);
            EventBatch batch = new EventBatch();
            batch.events = groups.get(chanel);
            // A channel with no registered path gets an empty one, so its batch posts to the base
            // URL followed directly by the query string.
            batch.dir = logDirs.get(chanel, "");
            batches.add(batch);
        }
        return batches;
    }
}
