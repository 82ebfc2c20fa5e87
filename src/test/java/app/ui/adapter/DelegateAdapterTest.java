/*
 * Builds a DelegateAdapter that maps view types to a layout and a holder class, and shows a header
 * and three labels in a two-column grid. The adapter creates each holder from its registered
 * class, and the grid's span lookup reads the adapter's view types to let the header fill a whole
 * row. The test then checks each holder class, the cell positions, and that a click reports its
 * item and position.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter.type.TypedItem;

@RunWith(RobolectricTestRunner.class)
public class DelegateAdapterTest {

    /**
     * The adapter is given only the class, so each holder offers a public constructor that takes
     * the row view; attachItem writes String.valueOf(item) into the text1 view of the platform
     * layout.
     */
    public static class LabelHolder extends BaseViewHolder<Object> {
        public LabelHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void attachItem(Object item, int position) {
            ((TextView) findView(android.R.id.text1)).setText(String.valueOf(item));
        }
    }

    /**
     * Binds exactly like LabelHolder; the separate class exists so the test can tell which holder
     * was built for type 1.
     */
    public static class HeaderHolder extends LabelHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The only item of type 1; its toString supplies the header text that LabelHolder writes.
     */
    static final TypedItem HEADER = new TypedItem() {
        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public String toString() {
            return "Hot rooms";
        }
    };

    @Test
    public void aGridShowsEachItemWithTheHolderOfItsTypeAndReportsClicks() {
        Context context = RuntimeEnvironment.getApplication();
        DelegateAdapter<Object, BaseViewHolder<Object>> adapter = new DelegateAdapter<>();
        // Both types share the same platform row layout; only the holder class differs.
        adapter.register(0, android.R.layout.simple_list_item_1, LabelHolder.class)
                .register(1, android.R.layout.simple_list_item_1, HeaderHolder.class);
        RecyclerView list = new RecyclerView(context);
        GridLayoutManager grid = new GridLayoutManager(context, 2);
        // A type-1 item spans both columns, and every other item one, so the header takes a full
        // row of 200 pixels and each label a 100-pixel cell.
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 1 ? 2 : 1;
            }
        });
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((item, position) -> clicks.add(item + " at " + position));
        // The three strings are plain objects, and position 1 is expected to get LabelHolder, the
        // holder registered for type 0.
        adapter.addAll2(Arrays.asList(HEADER, "Music", "Games", "Chat"));
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 600);

        // The 600-pixel height leaves room to lay out all four rows.
        assertEquals(4, list.getChildCount());
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        assertEquals(HeaderHolder.class, header.getClass());
        assertEquals("Hot rooms", ((TextView) header.itemView.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(200, header.itemView.getWidth());
        // The labels fill two columns under the header, row after row.
        View music = list.findViewHolderForAdapterPosition(1).itemView;
        View games = list.findViewHolderForAdapterPosition(2).itemView;
        View chat = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(LabelHolder.class, list.findViewHolderForAdapterPosition(1).getClass());
        assertEquals(header.itemView.getBottom(), music.getTop());
        assertEquals(0, music.getLeft());
        assertEquals(100, games.getLeft());
        assertEquals(music.getTop(), games.getTop());
        assertEquals(music.getBottom(), chat.getTop());

        // Games sits at adapter position 2, after the header and Music, hence "Games at 2".
        games.performClick();
        assertEquals(Arrays.asList("Games at 2"), clicks);
    }
}
