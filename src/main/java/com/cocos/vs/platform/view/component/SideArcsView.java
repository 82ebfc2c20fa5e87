// Stand-in for the loading-animation library's side arcs (see AnimatedCircleLoadingView): two arcs
// on either side of the circle's place at the top, which open up to half circles.
package com.cocos.vs.platform.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.ui.loading.animation.CircleAnimationState;

public class SideArcsView extends ComponentViewAnimation {

    public SideArcsView(Context context) {
        super(context, Color.rgb(0xff, 0xb3, 0x00));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
    }

    /** Opens the arcs up. */
    public void f() {
        run(500, CircleAnimationState.SIDE_ARCS_RESIZED_TOP);
    }

    /** Closes the arcs, where they start. */
    public void g() {
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        RectF oval = new RectF(getWidth() / 2f - r, topY() - r, getWidth() / 2f + r, topY() + r);
        float sweep = 180f * progress;
        canvas.drawArc(oval, 180f - sweep / 2, sweep, false, paint);
        canvas.drawArc(oval, -sweep / 2, sweep, false, paint);
    }
}
