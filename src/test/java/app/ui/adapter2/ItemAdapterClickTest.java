/*
 * Checks that ItemAdapter's item clicks pass through ClickGuard, which drops a tap that follows
 * too soon after the previous one. The holder is bound by hand, with no RecyclerView, so the click
 * handling comes from onBindViewHolder alone. ClickGuard keeps its last click time in a static
 * field shared by every caller, which the test resets and then waits out.
 */
package app.ui.adapter2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.holder.BaseViewHolder;
import e.u.ui.ClickGuard;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterClickTest {
    @Test
    public void aRapidSecondTapOnAnItemIsDropped() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is only asked to bind here; onCreateViewHolder is filled in because the
        // anonymous subclass has to provide it.
        ItemAdapter<String, BaseViewHolder<String>> adapter = new ItemAdapter<String, BaseViewHolder<String>>() {
            @Override
            public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<>(new View(parent.getContext()));
            }
        };
        List<String> clicked = new ArrayList<>();
        // The listener records the item followed by its position, so a tap on "song" at position 0
        // records "song0".
        adapter.setOnItemClickListener((item, position) -> clicked.add(item + position));
        adapter.addLast("song");
        BaseViewHolder<String> holder = new BaseViewHolder<>(new View(activity));
        adapter.onBindViewHolder(holder, 0);

        // The last click time is static and shared, so it is reset to 0 to keep an earlier tap
        // from this or another test from swallowing the first one here.
        ClickGuard.lastClickTime = 0;
        holder.itemView.performClick();
        // This tap comes within the guard's interval of the first and is dropped.
        holder.itemView.performClick();
        assertEquals(List.of("song0"), clicked);

        // once the guard's window has passed, a tap goes through again
        Thread.sleep(ClickGuard.INTERVAL);
        holder.itemView.performClick();
        assertEquals(List.of("song0", "song0"), clicked);
    }
}
