/*
 * Receives each timeline item on the main thread when the item's start time arrives.
 */
package app.timeline;

public interface TimelineListener {

    void onTimelineItem(TimelineItem item);
}
