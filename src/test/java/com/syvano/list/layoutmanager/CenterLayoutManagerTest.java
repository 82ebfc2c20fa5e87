/*
 * Lays out a RecyclerView by hand at 200 by 300 px. It uses CenterLayoutManager, a 20 px
 * SpacesItemDecoration and twenty text rows of 100 px each. The list is never put in a window, so
 * layout() runs measure and layout itself, both at the start and after the removal. The test
 * checks where rows sit, that a smooth scroll centres its target row, and that change and removal
 * notices rebind and shift the rows.
 */
package com.syvano.list.layoutmanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cocos.vs.core.utils.SpacesItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.holder.BaseViewHolder;

@RunWith(RobolectricTestRunner.class)
public class CenterLayoutManagerTest {

    /** Binds each item's name into a text row of 100 px through the app's holder. */
    static class NamesAdapter extends RecyclerView.Adapter<BaseViewHolder<String>> {
        /**
         * Filled before setAdapter. Later it is edited only together with the matching notify
         * call.
         */
        final List<String> names = new ArrayList<>();

        @Override
        public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Every row is full width and exactly 100 px tall, so row tops in the asserts below
            // are multiples of 100.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // The holder puts the name in the row's text. onBindViewHolder goes through
            // attachItem, so the app's holder does the binding.
            return new BaseViewHolder<String>(row) {
                @Override
                public void attachItem(String name, int position) {
                    ((TextView) itemView).setText(name);
                }
            };
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<String> holder, int position) {
            holder.attachItem(names.get(position), position);
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }

    /**
     * Measures with EXACTLY specs and places the view at the origin, which is the pass a window
     * would otherwise run.
     */
    static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void smoothScrollBringsTheItemToTheCentreOfTheSpacedList() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        CenterLayoutManager layoutManager = new CenterLayoutManager(context);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new SpacesItemDecoration(20));
        NamesAdapter adapter = new NamesAdapter();
        for (int i = 0; i < 20; i++) {
            adapter.names.add("room " + i);
        }
        list.setAdapter(adapter);
        List<Integer> scrolled = new ArrayList<>();
        // Records each vertical delta, so the size of the first scroll step can be checked.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled.add(dy);
            }
        });
        layout(list, 200, 300);
        // All 20 rows are laid out as children, although the last visible position asserted below
        // is 2.
        assertEquals(20, list.getChildCount());
        assertEquals("room 3", ((TextView) layoutManager.findViewByPosition(3)).getText().toString());
        // Row 3 begins at 3 × 100 = 300, the list's bottom edge, so the decoration adds no
        // vertical space between rows.
        assertEquals(300, layoutManager.findViewByPosition(3).getTop());
        // The first item has no space on its left; the others get half the space on each side.
        assertEquals(0, layoutManager.findViewByPosition(0).getLeft());
        // Half of the 20 px space gives a left edge of 10 px.
        assertEquals(10, layoutManager.findViewByPosition(1).getLeft());
        // Rows 0, 1 and 2 fill 0 to 300 px, so row 2 is the last one visible.
        assertEquals(2, layoutManager.findLastVisibleItemPosition());

        // Item 10 (1000..1100) is centred in the 300 px list: a scroll of 900 px.
        list.smoothScrollToPosition(10);
        // A 100 px row centred in a 300 px list has its top at (300 − 100) / 2 = 100.
        assertEquals(100, layoutManager.findViewByPosition(10).getTop());
        // After a 900 px scroll, row 9 spans 900 − 900 = 0 to 100 px, so it is the first row
        // visible.
        assertEquals(9, layoutManager.findFirstVisibleItemPosition());
        // The whole 900 px arrives in the first onScrolled call.
        assertEquals(900, (int) scrolled.get(0));

        // A changed item is bound again; a removed one takes its view away.
        adapter.names.set(10, "closed");
        // Only item 10 is rebound, and its view shows the new text without layout() being called
        // again.
        adapter.notifyItemChanged(10);
        assertEquals("closed", ((TextView) layoutManager.findViewByPosition(10)).getText().toString());
        adapter.names.remove(0);
        // After the removal the list is laid out again. Nineteen rows remain, and each shifts down
        // one position, so the changed row is now at 9.
        adapter.notifyItemRemoved(0);
        layout(list, 200, 300);
        assertEquals(19, list.getChildCount());
        assertEquals("closed", ((TextView) layoutManager.findViewByPosition(9)).getText().toString());
    }
}
