/*
 * Inflates the search layout and exercises its list's load-more and empty-view behaviour through
 * the generated SearchBinding. Rows is a minimal adapter of 100-pixel text rows, so 30 of them
 * (3000 pixels) overflow the 800-pixel screen. The first test scrolls to the end to count loads;
 * the second switches between empty and filled data to watch the empty view.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.footer.DefaultFooterView;
import com.brivotec.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchBindingTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each row is fixed at 100 pixels tall, so the list content is 100 × item count.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The layout is inflated into the activity and bound; the list still needs a layout manager
     * before it can lay out or scroll.
     */
    private SearchBinding show() {
        View root = activity.getLayoutInflater().inflate(R.layout.search, null);
        activity.setContentView(root);
        SearchBinding binding = SearchBinding.bind(root);
        binding.searchList.setLayoutManager(new LinearLayoutManager(activity));
        return binding;
    }

    /**
     * Measures and lays out the whole root at a fixed 480 × 800 so the list has a known viewport.
     */
    private void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void scrollingToTheEndLoadsMoreOnceUntilTheLoadFinishes() {
        SearchBinding binding = show();
        Rows rows = new Rows();
        for (int i = 0; i < 30; i++) {
            rows.items.add("room " + i);
        }
        int[] loads = {0};
        binding.searchList.setAdapter(rows);
        binding.searchList.setLoadMoreFooterView(new DefaultFooterView(activity));
        // The count sits in a one-element array so the lambda can change it.
        binding.searchList.setOnLoadMoreListener(() -> loads[0]++);
        layout(binding.getRoot());

        // The list hands back the same adapter that was set, even after a load-more footer was
        // added.
        assertSame(rows, binding.searchList.getAdapter());
        binding.searchList.scrollBy(0, 10000);
        // A second scroll that reaches the end before the first load has finished must not count
        // as another load.
        binding.searchList.scrollBy(0, 10000);
        assertEquals(1, loads[0]);

        binding.searchList.i();
        // Scrolling up 50 pixels moves the list off its end, so the next scroll down reaches the
        // end again.
        binding.searchList.scrollBy(0, -50);
        binding.searchList.scrollBy(0, 10000);
        assertEquals(2, loads[0]);
    }

    @Test
    public void anEmptyResultInflatesTheEmptyViewOnce() {
        SearchBinding binding = show();
        Rows rows = new Rows();
        List<View> inflated = new ArrayList<>();
        binding.searchList.setAdapter(rows);
        // This test never lays out the root; the empty view is expected to follow the adapter's
        // change notifications alone.
        binding.searchList.setEmptyViewStub(binding.searchEmptyVb);
        binding.searchList.setEmptyViewCallback(inflated::add);

        // With no items the stub is inflated, and the callback receives the inflated view.
        rows.notifyDataSetChanged();
        assertEquals(1, inflated.size());
        assertEquals(View.VISIBLE, inflated.get(0).getVisibility());

        rows.items.add("room");
        rows.notifyDataSetChanged();
        // One row hides the empty view without removing it.
        assertEquals(View.GONE, inflated.get(0).getVisibility());
        rows.items.clear();
        rows.notifyDataSetChanged();
        // Emptying the list again reuses the inflated view: the callback still holds only one
        // entry.
        assertEquals(1, inflated.size());
        assertEquals(View.VISIBLE, inflated.get(0).getVisibility());
    }
}
