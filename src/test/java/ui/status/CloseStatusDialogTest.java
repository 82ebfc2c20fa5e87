/*
 * Shows a CloseStatusDialog, clicks its yes button and checks three effects. The dialog is
 * dismissed, the click listener receives a view that is selected, and EventTracker logs
 * close_status_confirm with res true and source tab. The logger filter drops every other event
 * name, so only this confirmation is captured.
 */
package ui.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.share.max.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.share.max.app.AppStart;

import java.util.ArrayList;
import java.util.List;

import e.u.ui.event.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class CloseStatusDialogTest {

    @Test
    public void yesClosesTheDialogAndIsLoggedAndHandedOnAsSelected() throws InterruptedException {
        // AppStart's pending tasks are awaited before the activity is built and the tracker's
        // logger is replaced.
        AppStart.awaitTasks();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Bundle> logged = new ArrayList<>();
        EventTracker.getInstance().setLogger((name, params) -> {
            if ("close_status_confirm".equals(name)) {
                logged.add(params);
            }
        });
        List<View> clicked = new ArrayList<>();
        CloseStatusDialog dialog = new CloseStatusDialog(activity);
        dialog.setClickListener(clicked::add);
        dialog.show();

        dialog.findViewById(R.id.btn_yes).performClick();

        assertFalse(dialog.isShowing());
        // get(0) throws if the listener was never called, so this also proves it ran.
        assertTrue(clicked.get(0).isSelected());
        // Bundle.getBoolean gives false for a missing key, so res must be present and true.
        assertTrue(logged.get(0).getBoolean("res"));
        assertEquals("tab", logged.get(0).getString("source"));
    }
}
