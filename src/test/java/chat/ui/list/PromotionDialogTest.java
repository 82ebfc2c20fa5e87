/*
 * Shows a PromotionDialog for a banner of topic type activity_h5 and captures, on the default
 * EventBus, the StatusInfo that a tap on its image posts. The test object itself subscribes
 * through onEvent and is registered only around the click. The event is asserted right after the
 * click, so it has to be posted synchronously.
 */
package chat.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.push.model.StatusInfo;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatBanner;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A promotion popup: tapping its image opens the banner's page as the room banners do, then closes. */
@RunWith(RobolectricTestRunner.class)
public class PromotionDialogTest {
    /**
     * Every delivered StatusInfo is collected here, and exactly one is expected.
     */
    public final List<StatusInfo> events = new ArrayList<>();

    /**
     * The greenrobot EventBus in the de.greenrobot package finds subscriber methods by the onEvent
     * name.
     */
    public void onEvent(StatusInfo info) {
        events.add(info);
    }

    @Test
    public void aTapOpensTheBannerPageAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.init(activity.getApplication());
        ChatBanner banner = new ChatBanner();
        banner.topicType = "activity_h5";
        banner.link = "https://example.invalid/event";
        banner.width = 600;
        banner.height = 300;
        PromotionDialog dialog = new PromotionDialog(activity, banner);
        dialog.show();
        // Runs whatever the show posted to the main looper before the image is looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        EventBus.getDefault().register(this);
        try {
            dialog.findViewById(R.id.iv_promotion_icon).performClick();
        } finally {
            // Unregistering in finally keeps this object off the shared default bus even if the
            // click throws.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        // The event carries code 1 with the banner's link as its message, and the dialog must have
        // dismissed itself.
        assertEquals(1, events.get(0).code);
        assertEquals("https://example.invalid/event", events.get(0).message);
        assertFalse(dialog.isShowing());
    }
}
