/*
 * Binds one action to two triggers: an optional timer and a click. A click cancels the timer, and
 * both paths make the button non-clickable before running the action.
 */
package ui.delayclick;

import android.os.Handler;
import android.widget.TextView;

public class DelayedClickBinderImpl implements DelayedClickBinder {

    @Override
    public void setDelayedClick(TextView button, Handler handler, Runnable action, int delaySeconds) {
        final Runnable timedAction = () -> {
            button.setClickable(false);
            action.run();
        };
        if (delaySeconds > 0) {
            // Clears every pending callback on the handler, not only earlier timers, before
            // scheduling. delaySeconds 3 posts after 3000 ms; zero or a negative value posts
            // nothing.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(timedAction, delaySeconds * 1000);
        }
        button.setOnClickListener(v -> {
            button.setClickable(false);
            handler.removeCallbacks(timedAction);
            action.run();
        });
    }
}
