/*
 * Bridges the end of the share guide's scroll to showGuide, passing the scrolled action layout and
 * the parent group saved in ActionScrollTask.
 */
package app.guide;

import android.view.View;

public class ScrollEndCallback implements ActionShareGuide.ActionCallback {
    public final ActionScrollTask task;

    public ScrollEndCallback(ActionScrollTask task) {
        this.task = task;
    }

    @Override
    public void onAction(View actionLayout) {
        ActionShareGuide.invokeShowGuide(task.guide, actionLayout, task.group);
    }
}
