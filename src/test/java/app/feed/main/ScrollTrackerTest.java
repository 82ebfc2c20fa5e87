/*
 * Scrolls a real RecyclerView of known size and forwards each vertical move to a ScrollTracker,
 * whose listener records "hide" and "show" into a list. The test checks the tracker's final offset
 * and the order of the recorded bar changes over four scrolls.
 */
package app.feed.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollTrackerTest {

    @Test
    public void scrollingTheFeedHidesAndShowsTheBar() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView feed = new RecyclerView(context);
        feed.setLayoutManager(new LinearLayoutManager(context));
        // Thirty fixed 100 px cards make the scroll range exact: 3000 px of content, so at most
        // 2700 px of scrolling in a 300 px viewport.
        feed.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View card = new View(parent.getContext());
                card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        ScrollTracker tracker = new ScrollTracker();
        List<String> bar = new ArrayList<>();
        ScrollTracker.ScrollListener listener = new ScrollTracker.ScrollListener() {
            @Override
            public void onHide() {
                bar.add("hide");
            }

            @Override
            public void onShow() {
                bar.add("show");
            }
        };
        // Hands the tracker only dy, together with the listener that records the bar's changes.
        feed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                tracker.onScrolled(recyclerView, dy, listener);
            }
        });
        // Measured and laid out by hand so the list has a 200 × 300 viewport and laid-out items
        // before scrollBy is called.
        feed.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 200, 300);
        // screenHeight is a plain field set by hand. At 470 it is larger than the 300 px viewport,
        // and an offset of 960 is more than one such screen down.
        tracker.screenHeight = 470;

        // dy is the distance actually moved. Here that is 1000 down, then 40 and 900 back up to an
        // offset of 60, then only 2640 of the last 5000, because the list stops at 2700.
        feed.scrollBy(0, 1000);
        // Back up 40 px, more than a screen down and past the first items: the bar hides.
        feed.scrollBy(0, -40);
        // Near the top again: it shows.
        feed.scrollBy(0, -900);
        // The end of the list stops the scroll: 30 items of 100 px in 300 px.
        feed.scrollBy(0, 5000);
        // This matches the running sum of dy: 1000 − 40 − 900 + 2640 = 2700, which is 3000 px of
        // content minus the 300 px viewport.
        assertEquals(2700, tracker.scrollOffset);
        assertEquals(Arrays.asList("show", "hide", "show", "show"), bar);
    }
}
