/*
 * Shared base that stores the host view, whose Context subclasses use for resources and sizes, and
 * forwards draw to drawOverlay, dropping the Bundle it returns.
 */
package app.ui.cover.overlay;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

public abstract class BaseOverlay implements OverlayLayer {
    /**
     * Null until attach runs, so subclasses that read view.getContext() in drawOverlay need attach
     * first.
     */
    public View view;

    @Override
    public void attach(View video) {
        view = video;
    }

    @Override
    public void draw(Canvas canvas, Bundle bundle) {
        drawOverlay(canvas, bundle);
    }
}
