/*
 * Sends two combos of the same gift from another user to the shared ComboFlyManager, then inspects
 * the strip that its default shower adds to the activity. The strip is expected to hold a fixed
 * first child and one ComboFlyView for this sender and gift, showing the sender's name and the
 * gift's receive count.
 */
package app.gift.combo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotec.gift.sdk.combo.view.ComboFlyView;
import com.brivotec.user.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.ui.context.AppContextHolder;
import app.gift.model.GiftInfo;

@RunWith(RobolectricTestRunner.class)
public class ComboFlyManagerTest {

    @Test
    public void anotherUsersComboFliesInOnceAndRepeatsOnTheSameView() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A shared instance bound to this activity; release() is called at the end of the test.
        ComboFlyManager manager = ComboFlyManager.getInstance();
        manager.setActivity(activity);
        User sender = new User();
        sender.id = "u7";
        sender.name = "Ann";
        GiftInfo rose = new GiftInfo(11).withName("Rose");
        // The receive count 3 is what the view shows as "X3", not the combo numbers 1 and 2 passed
        // to show.
        rose.setReceiveCount(3);

        manager.show(sender, rose, 1, 0);
        // A second combo for the same sender and gift; the child count below shows it reused the
        // first view instead of adding one.
        manager.show(sender, rose, 2, 0);
        // Lets the views queued by show be added before the strip is read.
        ShadowLooper.idleMainLooper();

        DefaultComboShower shower = (DefaultComboShower) manager.shower;
        LinearLayout strip = shower.container;
        // the fixed area for the own user's combos, then one view for this sender and gift
        assertEquals(2, strip.getChildCount());
        ComboFlyView view = (ComboFlyView) strip.getChildAt(1);
        assertEquals("Ann", view.nameView.getText().toString());
        assertEquals("X3", view.giftCountView.getText().toString());
        // The strip is placed directly in the activity's content frame.
        assertEquals(activity.findViewById(android.R.id.content), (ViewGroup) strip.getParent());
        manager.release();
    }
}
