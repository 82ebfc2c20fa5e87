package app.client.core.feed.player.gesture;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a single click from a double click on a view: a second click within the double-tap
 * timeout makes a double click, else the single click is reported once the timeout has passed.
 */
public abstract class PlayerClickListener implements View.OnClickListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pendingSingleClick;

    @Override
    public void onClick(final View v) {
        if (pendingSingleClick != null) {
            handler.removeCallbacks(pendingSingleClick);
            pendingSingleClick = null;
            onDoubleClick(v);
            return;
        }
        pendingSingleClick = new Runnable() {
            @Override
            public void run() {
                pendingSingleClick = null;
                onSingleClick(v);
            }
        };
        handler.postDelayed(pendingSingleClick, ViewConfiguration.getDoubleTapTimeout());
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
