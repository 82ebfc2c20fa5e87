package app.tooltip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TooltipPopupTest {
    @Test
    public void showsTheTextByTheAnchorAndGoesOnTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor);
        activity.setContentView(root);

        TooltipPopup tooltip = new TooltipPopup("Tap to join the room", anchor);
        tooltip.setDisplayDuration(0);
        tooltip.show();

        assertTrue(tooltip.popup.isShowing());
        TextView body = tooltip.bubble.findViewById(R.id.com_facebook_tooltip_bubble_view_text_body);
        assertEquals("Tap to join the room", body.getText().toString());

        tooltip.bubble.performClick();
        assertFalse(tooltip.popup.isShowing());
    }
}
