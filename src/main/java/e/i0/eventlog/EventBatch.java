/*
 * Holds a list of events as one upload unit, with a retry count and a URL path, and splits long
 * event lists into fixed-size batches. The batches from split are subList views over the caller's
 * list, not copies.
 */
package e.i0.eventlog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import e.u.ui.CollectionUtils;

public class EventBatch {
    public int retryCount = 0;
    public List<Event> events;
    public String dir = "";

    public static EventBatch slice(List<Event> events, int start, int end) {
        EventBatch batch = new EventBatch();
        batch.events = events.subList(start, end);
        return batch;
    }

    public static List<EventBatch> split(List<Event> events, int batchSize) {
        if(CollectionUtils.isEmpty(events)){
            return Collections.emptyList();
        }
        List<EventBatch> batches = new ArrayList<>();
        // With 7 events and size 3, multipleNum 2 and remainder 1 give batches [0,3), [3,6) and
        // [6,7); 2 events give one batch holding both.
        int multipleNum = events.size() / batchSize;
        int remainder = events.size() % batchSize;
        if (multipleNum == 0 && events.size() > 0) {
            batches.add(EventBatch.slice(events, 0, events.size()));
            return batches;
        }
        for (int i = 0; i < multipleNum; i++) {
            batches.add(EventBatch.slice(events, i * batchSize, (i + 1) * batchSize));
        }
        if (remainder <= 0) {
            return batches;
        }
        batches.add(EventBatch.slice(events, multipleNum * batchSize, multipleNum * batchSize + remainder));
        return batches;
    }

    public boolean isExhausted() {
        // Upload attempts run with retryCount 0, 1 and 2; at 3, uploadBatch stops sending.
        return retryCount > 2;
    }

    public JSONArray toJson() {
        JSONArray payload = new JSONArray();
        for (Event event : events) {
            payload.put(event.getData());
        }
        return payload;
    }
}
