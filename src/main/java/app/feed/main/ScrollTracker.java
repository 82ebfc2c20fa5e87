/*
 * Decides from vertical scroll deltas when a listener should hide or show something. It sums every
 * dy into scrollOffset and compares it with the screen height, read once on first use. Hiding
 * needs a scroll toward the top faster than 30 px, an offset past one screen and a first visible
 * item beyond position 1; otherwise showing follows a dy above 30, an offset under one screen or a
 * first visible item at position 1 or lower.
 */
package app.feed.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.DisplayUtils;

public class ScrollTracker {
    public int screenHeight;
    public int scrollOffset;

    public interface ScrollListener {
        void onHide();

        void onShow();
    }

    public void onScrolled(RecyclerView recyclerView, int dy, ScrollListener listener) {
        if (recyclerView == null) return;

        if (screenHeight == 0) {
            screenHeight = DisplayUtils.getScreenSize(recyclerView.getContext()).y;
        }

        scrollOffset += dy;

        // Example with height 2000, offset 2500 after adding dy, and the first rows scrolled away:
        // dy -40 hides, while dy -20 triggers neither callback.
        if (shouldHide(recyclerView, dy)) {
            if (listener != null) listener.onHide();
        } else if (shouldShow(recyclerView, dy)) {
            if (listener != null) listener.onShow();
        }
    }

    public final boolean shouldHide(RecyclerView recyclerView, int dy) {
        return dy < -30
                && scrollOffset > screenHeight
                && isPastFirstScreen(recyclerView);
    }

    public final boolean shouldShow(RecyclerView recyclerView, int dy) {
        return dy > 30
                || scrollOffset < screenHeight
                || !isPastFirstScreen(recyclerView);
    }

    public final boolean isPastFirstScreen(RecyclerView recyclerView) {
        // The list must use a LinearLayoutManager for this cast.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        return lm.findFirstVisibleItemPosition() > 1;
    }
}
