/*
 * Holds the shared state of a guide: the overlay that adds and removes views, the inflated view
 * and a handler for delayed steps. dismiss() cancels all posted steps, then removes the view.
 */
package app.guide;

import android.os.Handler;
import android.view.View;

public class GuideBase {
    public GuideOverlay overlay;

    public View view;

    /**
     * The Handler is bound to the looper of the thread that constructs the guide.
     */
    public Handler handler = new Handler();


    public boolean dismiss() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        return overlay != null && overlay.removeGuide(view);
    }
}
