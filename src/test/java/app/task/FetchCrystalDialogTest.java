/*
 * Shows FetchCrystalDialog in two modes and reads the title and buttons from the inflated layout.
 * In force-fetch mode the dialog holds a reward value and, when the tv_cancel button is tapped,
 * passes that value to the callback and dismisses itself. In limit mode the cancel button is
 * hidden and the title states the daily cap.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.share.max.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.ui.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class FetchCrystalDialogTest {

    @Test
    public void forceFetchHandsTheRewardBackAndTheLimitLeavesOnlyNotNow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The context holder is set up from this activity's application before any dialog is
        // built.
        AppContextHolder.init(activity.getApplicationContext());
        List<String> fetched = new ArrayList<>();

        FetchCrystalDialog<String> dialog = new FetchCrystalDialog<>(activity);
        // The dialog is typed by its reward; here the reward is a String and the callback appends
        // it to fetched.
        dialog.showForceFetch("day-3", fetched::add);
        // Idling the main looper runs any work queued while the dialog was shown, before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You can get at most 1500 crystals a day. Get this reward anyway?",
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Tapping tv_cancel is the path that hands "day-3" back and closes the dialog.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("day-3", fetched.get(0));
        assertFalse(dialog.isShowing());

        FetchCrystalDialog<String> limit = new FetchCrystalDialog<>(activity);
        // A second dialog is used so the limit mode starts from a freshly inflated layout.
        limit.showLimitReached();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, limit.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals("You have reached today's limit of 1500 crystals",
                ((TextView) limit.findViewById(R.id.title)).getText().toString());
    }
}
