// Stand-in for the loading-animation library's main circle (see AnimatedCircleLoadingView): the
// circle at the top, filled in from its centre.
package com.cocos.vs.platform.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.loading.animation.CircleAnimationState;

public class MainCircleView extends ComponentViewAnimation {

    public MainCircleView(Context context) {
        super(context, Color.rgb(0x1e, 0x88, 0xe5));
    }

    /** Fills the circle in. */
    public void f() {
        run(500, CircleAnimationState.MAIN_CIRCLE_FILLED_TOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, topY(), radius() * progress, paint);
    }
}
