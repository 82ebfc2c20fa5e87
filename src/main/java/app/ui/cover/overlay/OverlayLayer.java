/*
 * Contract for one cover layer: bind to the host view, draw using size data carried in a Bundle,
 * and turn a touch point into a click code, with -1 for none.
 */
package app.ui.cover.overlay;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

public interface OverlayLayer {
    void attach(View video);

    int hitTest(float x, float y);

    void draw(Canvas canvas, Bundle bundle);

    Bundle drawOverlay(Canvas canvas, Bundle bundle);
}
