/*
 * A spinner that keeps itself running: each draw paints a 270° white arc, advances its start angle
 * and asks the attached view for another frame. hide makes draw return early, so no further frame
 * is requested and the spin stops. show invalidates the view to start it again.
 */
package app.ui.cover.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The loading layer of a video cover: a white arc turning in the middle of the view while shown.
 */
public class DefaultOverlayRenderer implements OverlayRenderer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public View view;
    /**
     * Starts true, so the spinner turns as soon as a view is attached and drawn.
     */
    public boolean visible = true;
    public float angle;

    public DefaultOverlayRenderer() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void attach(View view) {
        this.view = view;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible || view == null) {
            return;
        }
        // A tenth of the view's shorter side, with the stroke a quarter of that: a 200x100 view
        // gives radius 10 and stroke 2.5.
        float radius = Math.min(view.getWidth(), view.getHeight()) / 10f;
        paint.setStrokeWidth(radius / 4);
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), angle, 270, false, paint);
        // Ten degrees per frame makes one full turn every 36 frames.
        angle = (angle + 10) % 360;
        view.postInvalidateOnAnimation();
    }

    @Override
    public void show() {
        visible = true;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void hide() {
        visible = false;
    }
}
