package app.tab.appbar;

import android.view.View;

/**
 * Wraps a click listener and drops taps that come within INTERVAL ms of the last one it passed
 * on. Each instance keeps its own time.
 */
public class DebounceClickListener implements View.OnClickListener {
    public static final long INTERVAL = 500;

    public final View.OnClickListener listener;
    public long lastClickTime;

    public DebounceClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < INTERVAL) {
            return;
        }
        lastClickTime = time;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
