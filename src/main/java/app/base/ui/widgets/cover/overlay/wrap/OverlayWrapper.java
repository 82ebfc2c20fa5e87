/*
 * Adapts any OverlayLayer into a BaseOverlay by forwarding attaching, hit testing and drawing to
 * the wrapped layer.
 */
package app.base.ui.widgets.cover.overlay.wrap;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import app.ui.cover.overlay.BaseOverlay;
import app.ui.cover.overlay.OverlayLayer;

/**
 * A video cover layer that draws and answers clicks through the layer it wraps.
 */
public class OverlayWrapper extends BaseOverlay {

    public final OverlayLayer wrapped;

    public OverlayWrapper(OverlayLayer wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void attach(View video) {
        // The base class receives the video first, then the wrapped layer, so both track the same
        // video.
        super.attach(video);
        wrapped.attach(video);
    }

    @Override
    public int hitTest(float x, float y) {
        return wrapped.hitTest(x, y);
    }

    @Override
    public Bundle drawOverlay(Canvas canvas, Bundle bundle) {
        // Whatever bundle the wrapped layer returns is handed back unchanged.
        return wrapped.drawOverlay(canvas, bundle);
    }
}
