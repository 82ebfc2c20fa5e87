/*
 * Checks that TouchCallback, attached through ItemTouchHelper, lets a long-pressed row be dragged
 * and reorders the list through its TouchListener. The test builds a three-song RecyclerView with
 * 100-pixel rows and lays it out at 200 × 300. It then feeds a down event, a one-second wait, a
 * move and an up. The listener swaps the backing list, notifies the adapter and logs each
 * selected, moved and cleared call.
 */
package app.chat.touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchCallbackTest {

    /**
     * Builds an event at x 50 whose down time and event time are both now, with meta state 0.
     */
    static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
    }

    @Test
    public void aLongPressedSongIsDraggedBelowTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> songs = new ArrayList<>(Arrays.asList("first", "second", "third"));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100-pixel rows put song i between y 100·i and 100·i + 100, so y 50 falls
                // in row 0 and y 150 in row 1.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(songs.get(position));
            }

            @Override
            public int getItemCount() {
                return songs.size();
            }
        };
        list.setAdapter(adapter);
        List<String> events = new ArrayList<>();
        new ItemTouchHelper(new TouchCallback(new TouchListener() {
            @Override
            public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
                // getAdapterPosition is read when each call happens, so cleared reports the row's
                // position after the move.
                events.add("selected " + viewHolder.getAdapterPosition());
            }

            @Override
            public void onItemCleared(RecyclerView.ViewHolder viewHolder) {
                events.add("cleared " + viewHolder.getAdapterPosition());
            }

            @Override
            public void onItemMoved(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                // The data is swapped before notifyItemMoved so the adapter's positions match
                // songs when the helper looks for the next target.
                Collections.swap(songs, from, to);
                adapter.notifyItemMoved(from, to);
                events.add("moved " + from + " to " + to);
            }
        })).attachToRecyclerView(list);
        // Measuring and laying out binds the rows so touches find a child under them; 300 pixels
        // fit all three 100-pixel rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 300);

        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        // Idling one second lets the long-press timeout pass, so the helper selects row 0 before
        // any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moving from y 50 to y 150 drags row 0 down by its full height onto row 1, so the
        // listener is asked to move 0 to 1.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150));

        // The order is selected, moved, cleared; cleared sees position 1 because the held row now
        // sits there.
        assertEquals(Arrays.asList("selected 0", "moved 0 to 1", "cleared 1"), events);
        assertEquals(Arrays.asList("second", "first", "third"), songs);
    }

}
