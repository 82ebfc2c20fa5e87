/*
 * Shows the seat guide over a button in an activity and checks that a mark appears in the window's
 * decor view. A tap on the mark's parent must remove it and send one GuideEvent with value 3
 * through EventBus. The test registers itself for events and sets the stored flag first, so the
 * guide is allowed to show.
 */
package app.chat.gift.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import app.core.ui.context.AppContextHolder;
import com.brivotec.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The seat guide marks a seat over the room once; a tap takes it away and tells the room. */
@RunWith(RobolectricTestRunner.class)
public class GuideControllerTest {
    final List<Integer> events = new ArrayList<>();

    /**
     * Named onEventMainThread, so EventBus delivers events on the main thread and they arrive as
     * the looper is idled.
     */
    public void onEventMainThread(GuideEvent event) {
        events.add(event.value);
    }

    @Test
    public void theSeatGuideShowsOnceAndGoesAwayOnATap() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        Button seat = new Button(activity);
        seat.setText("seat");
        room.addView(seat, new FrameLayout.LayoutParams(200, 120));
        activity.setContentView(room);
        de.greenrobot.event.EventBus.getDefault().register(this);
        // A user who hasn't seen the guide yet (an earlier test's room may have shown it).
        GuideConfig.getInstance().prefs.putBoolean("seat_guide_able", true);

        new GuideController(activity).showSeatGuide(seat);
        // 100 ms of looper time lets the guide be added to the decor view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        assertNotNull(decor.findViewById(R.id.fl_mark));

        // A second showSeatGuide call comes before the tap; the event list afterwards still holds
        // a single entry.
        new GuideController(activity).showSeatGuide(seat);
        ((android.view.View) decor.findViewById(R.id.fl_mark).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(decor.findViewById(R.id.fl_mark));
        // Exactly one event, with value 3, was delivered.
        assertEquals("[3]", events.toString());
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
