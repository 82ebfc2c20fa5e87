// Stand-in for the loading-animation library's border of the top circle (see
// AnimatedCircleLoadingView): a ring drawn round the circle's place at the top.
package com.cocos.vs.platform.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.ui.loading.animation.CircleAnimationState;

public class TopCircleBorderView extends ComponentViewAnimation {

    public TopCircleBorderView(Context context) {
        super(context, Color.rgb(0x0d, 0x47, 0xa1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
    }

    /** Draws the ring round; the main circle is to be filled in next. */
    public void f() {
        run(500, CircleAnimationState.MAIN_CIRCLE_DRAWN_TOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        RectF oval = new RectF(getWidth() / 2f - r, topY() - r, getWidth() / 2f + r, topY() + r);
        canvas.drawArc(oval, -90f, 360f * progress, false, paint);
    }
}
