/*
 * Timeline entry whose view type is its index and whose dispatch time comes from the range
 * assigned to it.
 */
package app.timeline;

import app.ui.adapter.type.TypedItem;

public class TimelineItem implements TypedItem {

    public int index;

    public TimeRange range;

    @Override
    public int getItemType() {
        return getIndex();
    }

    public long getStartTime() {
        // Without a range the start is 0, which Timeline treats as already due and dispatches at
        // once.
        return range != null ? range.start : 0;
    }

    public int getIndex() {
        return index;
    }

    public TimelineItem setRange(TimeRange range) {
        this.range = range;
        return this;
    }
}
