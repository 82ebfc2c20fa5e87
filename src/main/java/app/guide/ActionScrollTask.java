/*
 * Delayed step that starts the share guide: run on the guide's handler, it scrolls the feed
 * through ActionShareGuide and, once the scroll ends, hands the action layout and the overlay
 * parent to ScrollEndCallback.
 */
package app.guide;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ActionScrollTask implements Runnable {
    public final ActionShareGuide guide;
    public final RecyclerView recyclerView;
    public final ViewGroup group;

    public ActionScrollTask(ActionShareGuide guide, RecyclerView recyclerView, ViewGroup group) {
        this.guide = guide;
        this.recyclerView = recyclerView;
        this.group = group;
    }

    @Override
    public void run() {
        try {
            // Any exception from the scroll is printed and dropped, so a feed with fewer than two
            // visible rows just shows no guide.
            ActionShareGuide.invokeScroll(guide, recyclerView, new ScrollEndCallback(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
