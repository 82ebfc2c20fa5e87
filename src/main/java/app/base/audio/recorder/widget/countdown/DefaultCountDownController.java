/*
 * Implements CountDownController with toasts: each showCount cancels the earlier toast before
 * showing the new number, and dismiss cancels whatever is on screen.
 */
package app.base.audio.recorder.widget.countdown;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the seconds left of the last ten as a toast over the host activity.
 */
public class DefaultCountDownController implements CountDownController {
    public final Activity activity;
    public Toast toast;

    public DefaultCountDownController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCountDownSeconds() {
        // The count-down covers the final ten seconds of a recording.
        return 10;
    }

    @Override
    public void showCount(int remaining) {
        // With no activity nothing is shown, and any earlier toast is left alone.
        if (activity == null) {
            return;
        }
        // Cancelling first keeps a single number on screen instead of queueing toasts.
        dismiss();
        toast = Toast.makeText(activity, String.valueOf(remaining), Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            // Cleared so that a second dismiss does nothing.
            toast = null;
        }
    }
}
