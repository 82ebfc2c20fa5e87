/*
 * Feeds timeline items into a DanmakuLayout measured at 400 by 160 px, with an adapter that makes
 * one TextView per item. The first test checks where the items land: at the right edge, each on
 * its own row, with each row's slot entry pointing at its view. The second measures again between
 * two items to make sure measuring again does not free a row already taken.
 */
package com.brivotec.danmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.timeline.TimelineItem;
import app.timeline.TimelineSlot;
import app.timeline.ViewRecycler;
import app.ui.adapter.holder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DanmakuLayoutTest {

    /**
     * Each holder wraps a new TextView with fixed text, and 20 view types are reported.
     */
    static class TextRecycler extends ViewRecycler<TimelineItem, BaseViewHolder<TimelineItem>> {
        @Override
        public int getViewTypeCount() {
            return 20;
        }

        @Override
        public BaseViewHolder<TimelineItem> createViewHolder(ViewGroup parent, TimelineItem item) {
            TextView text = new TextView(parent.getContext());
            text.setText("hi");
            return new BaseViewHolder<>(text);
        }
    }

    @Test
    public void barrageItemsEnterFromTheRightOnFreeRows() {
        DanmakuLayout layout = new DanmakuLayout(RuntimeEnvironment.getApplication());
        layout.setAdapter(new TextRecycler());
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        // A height of 160 px gives 8 rows of 20 px each, the row height the top assertions below
        // multiply by.
        assertEquals(8, layout.rowCount);

        layout.onTimelineItem(new TimelineItem());
        layout.onTimelineItem(new TimelineItem());
        // The child assertions are made only after release().
        layout.release();

        assertEquals(2, layout.getChildCount());
        View first = layout.getChildAt(0);
        View second = layout.getChildAt(1);
        // 400 is the layout's width, so an entering item starts just past the visible area on the
        // right.
        assertEquals(400, first.getLeft());
        // The row an item was placed on is read from the count field of the TimelineSlot tagged on
        // its view. Row 3, for example, must give a top of 60.
        int firstRow = ((TimelineSlot) first.getTag(R.id.tag_danmaku_inner_entity)).count;
        int secondRow = ((TimelineSlot) second.getTag(R.id.tag_danmaku_inner_entity)).count;
        assertEquals(firstRow * 20, first.getTop());
        assertEquals(secondRow * 20, second.getTop());
        // slots maps a row index to the view occupying that row.
        assertEquals(first, layout.slots.get(firstRow));
        assertEquals(second, layout.slots.get(secondRow));
        assertEquals(false, firstRow == secondRow);
    }

    @Test
    public void aBarrageItemKeepsItsRowWhenTheLayoutIsMeasuredAgain() {
        DanmakuLayout layout = new DanmakuLayout(RuntimeEnvironment.getApplication());
        layout.setAdapter(new TextRecycler());
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY);
        layout.measure(width, height);
        layout.onTimelineItem(new TimelineItem());
        // Adding the item asks for a new layout pass, which measures the layout again.
        layout.measure(width, height);
        layout.onTimelineItem(new TimelineItem());
        layout.release();

        // Different tops show that the second item did not reuse the first item's row after the
        // extra measure.
        assertNotEquals(layout.getChildAt(0).getTop(), layout.getChildAt(1).getTop());
    }
}
