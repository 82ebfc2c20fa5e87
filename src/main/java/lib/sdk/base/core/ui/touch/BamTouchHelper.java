package lib.sdk.base.core.ui.touch;

import android.view.View;

/**
 * The press effect of the game platform's widgets: a pressed view shrinks a little, and grows back
 * when the press ends.
 */
public final class BamTouchHelper {
    public static final int RELEASED = 0;
    public static final int PRESSED = 1;
    public static final float PRESSED_SCALE = 0.9f;

    /** Shrinks the view when the effect is on; returns the state that releasePress takes. */
    public static int applyPress(View view, boolean effect, float x, float y) {
        if (!effect || !view.isEnabled()) {
            return RELEASED;
        }
        view.animate().cancel();
        view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(80).start();
        return PRESSED;
    }

    public static void releasePress(View view, int state) {
        if (state == PRESSED) {
            view.animate().cancel();
            view.animate().scaleX(1f).scaleY(1f).setDuration(80).start();
        }
    }
}
