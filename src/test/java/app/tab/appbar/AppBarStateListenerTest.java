/*
 * Drives a real AppBarLayout through collapse and expand, and records the states an
 * AppBarStateListener reports from the bar's offset changes. The listener is added before the
 * first measure and layout, so the starting offset is reported as well. Repeating an expand on a
 * bar that is already expanded must not add another entry.
 */
package app.tab.appbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppBarStateListenerTest {

    @Test
    public void collapsingAndExpandingTheBarReportEachStateOnce() {
        Context context = RuntimeEnvironment.getApplication();
        AppBarLayout bar = new AppBarLayout(context);
        View header = new View(context);
        // A 200-pixel-tall header with a 50-pixel minimum and the exit-until-collapsed flag gives
        // a scroll range of 200 − 50 = 150.
        header.setMinimumHeight(50);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, 200);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        bar.addView(header, params);
        List<AppBarStateListener.State> states = new ArrayList<>();
        bar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                states.add(state);
            }
        });
        // The width is exact and the height is left open, so the bar sizes itself to the 200-pixel
        // header before the layout call.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 300, 200);
        // The header scrolls away down to its minimum height.
        assertEquals(150, bar.getTotalScrollRange());

        // Collapsing moves the bar up by the whole scroll range, -150.
        bar.setExpanded(false);
        assertEquals(-150f, bar.getTranslationY(), 0f);
        bar.setExpanded(true);
        // This second expand finds the bar already expanded, so the list below expects no fourth
        // entry.
        bar.setExpanded(true);
        // The first EXPANDED comes from the starting layout, before any call to setExpanded.
        assertEquals(Arrays.asList(AppBarStateListener.State.EXPANDED, AppBarStateListener.State.COLLAPSED,
                AppBarStateListener.State.EXPANDED), states);
    }
}
