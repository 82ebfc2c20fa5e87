/*
 * Start and end values for a timeline item; Timeline reads start as the wall-clock millisecond at
 * which the item is dispatched.
 */
package app.timeline;

public class TimeRange {

    public long start;

    public long end;

    public TimeRange(long min, long max) {
        this.start = min;
        this.end = max;
    }

    public long duration() {
        return start + end;
    }
}
