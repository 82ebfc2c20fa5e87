/*
 * Shows the send-gift and free-gift guides in a FrameLayout under an activity and checks that a
 * tap on each is passed on as a click. The send guide dims the container with #a0000000 and
 * forwards its button's click. Afterwards it clears the dim and removes its button. The free gift
 * guide is added as the container's second child and forwards a tap as the gift button's own
 * click. It then removes itself and adds nothing when shown again.
 */
package app.chat.gift.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The room's gift guides: an overlay points at the gift button, and a tap on it hands on as the button's own click (the free gift guide once only). */
@RunWith(RobolectricTestRunner.class)
public class GiftGuideTest {
    FrameLayout container;
    /**
     * Collects every view handed to the click listeners, in order.
     */
    final List<View> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void theSendGuideDimsTheRoomAndForwardsTheSendButton() {
        SendGiftGuide.create(container, clicks::add).show();
        assertEquals(Color.parseColor("#a0000000"), ((ColorDrawable) container.getBackground()).getColor());
        View button = container.findViewById(R.id.send_gift_btn);

        button.performClick();
        // A second of looper time lets the guide finish hiding before its background and views are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertSame(button, clicks.get(0));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) container.getBackground()).getColor());
        assertNull(container.findViewById(R.id.send_gift_btn));
    }

    @Test
    public void aTapOnTheFreeGiftGuideActsAsTheGiftButton() {
        View giftButton = new View(container.getContext());
        container.addView(giftButton, new FrameLayout.LayoutParams(100, 100));
        FreeGiftGuide.create(container, giftButton, clicks::add).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Index 1 is the guide overlay, added after the gift button at index 0.
        View overlay = container.getChildAt(1);

        overlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertSame(giftButton, clicks.get(0));
        // Only the gift button is left once the overlay has been removed.
        assertEquals(1, container.getChildCount());
        // shown once only
        FreeGiftGuide.create(container, giftButton, clicks::add).show();
        // The second show adds no overlay, so the child count stays 1.
        assertEquals(1, container.getChildCount());
    }
}
