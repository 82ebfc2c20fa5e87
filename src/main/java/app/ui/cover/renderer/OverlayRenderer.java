package app.ui.cover.renderer;

import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a layer over a video cover view, while shown.
 */
public interface OverlayRenderer {
    void attach(View view);

    void draw(Canvas canvas);

    void show();

    void hide();
}
