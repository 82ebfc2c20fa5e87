package e.u.ui;

import android.view.View;

/**
 * A click listener that hands a tap on to onViewClick unless it comes within ClickGuard.INTERVAL
 * of the last tap it passed. Each listener keeps its own time, so that a handler that asks
 * ClickGuard itself still gets the tap.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    public long lastClickTime;

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) >= ClickGuard.INTERVAL) {
            lastClickTime = time;
            onViewClick(view);
        }
    }

    public abstract void onViewClick(View view);
}
