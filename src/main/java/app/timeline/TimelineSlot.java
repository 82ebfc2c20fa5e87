/*
 * Plain holder that pairs one timeline item with an integer count.
 */
package app.timeline;

public class TimelineSlot {

    public TimelineItem item;
    public int count;
}
