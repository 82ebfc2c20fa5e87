/*
 * Binds an action to a button that can fire either on click or on its own after a delay.
 */
package ui.delayclick;

import android.os.Handler;
import android.widget.TextView;

public interface DelayedClickBinder {
    void setDelayedClick(TextView button, Handler handler, Runnable action, int delaySeconds);
}
