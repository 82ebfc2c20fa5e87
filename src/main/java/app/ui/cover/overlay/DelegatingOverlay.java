/*
 * Wraps a DefaultOverlayRenderer: attaching, drawing and show or hide requests on this overlay are
 * all forwarded to that renderer.
 */
package app.ui.cover.overlay;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import app.ui.cover.renderer.DefaultOverlayRenderer;
import app.ui.cover.renderer.OverlayRenderer;

/**
 * @Description 代理的Overlay
 */

public class DelegatingOverlay extends BaseOverlay {
    public final OverlayRenderer delegate;

    public DelegatingOverlay() {
        delegate = new DefaultOverlayRenderer();
    }

    @Override
    public void attach(View video) {
        super.attach(video);
        delegate.attach(video);
    }

    @Override
    public int hitTest(float x, float y) {
        // Always -1, so touches on this layer never map to a click code.
        return -1;
    }

    @Override
    public Bundle drawOverlay(Canvas canvas, Bundle bundle) {
        // Draws through the renderer and returns the bundle untouched, adding no keys for other
        // layers.
        delegate.draw(canvas);
        return bundle;
    }

    public void hideDelegate() {
        delegate.hide();
    }

    public void showDelegate() {
        delegate.show();
    }
}
