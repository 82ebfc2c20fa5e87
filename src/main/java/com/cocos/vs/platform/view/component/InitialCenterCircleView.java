// Stand-in for the loading-animation library's first circle (see AnimatedCircleLoadingView): a
// filled circle that rises from the middle to the top, shrinks away there, and falls back to the
// middle once the outcome is known.
package com.cocos.vs.platform.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.loading.animation.CircleAnimationState;

public class InitialCenterCircleView extends ComponentViewAnimation {
    public static final int STILL = 0, RISE = 1, SHRINK = 2, FALL = 3;

    public int mode = STILL;

    public InitialCenterCircleView(Context context) {
        super(context, Color.rgb(0x1e, 0x88, 0xe5));
    }

    /** Rises from the middle to the top. */
    public void f() {
        mode = RISE;
        run(600, CircleAnimationState.MAIN_CIRCLE_TRANSLATED_TOP);
    }

    /** Shrinks away at the top; h() puts it there whole first. */
    public void g() {
        mode = SHRINK;
        run(400, CircleAnimationState.MAIN_CIRCLE_SCALED_DISAPPEAR);
    }

    /** Stands whole at the top. */
    public void h() {
        mode = SHRINK;
        progress = 0f;
        invalidate();
    }

    /** Falls from the top back to the middle. */
    public void i() {
        mode = FALL;
        run(600, CircleAnimationState.MAIN_CIRCLE_TRANSLATED_CENTER);
    }

    /** Stands whole in the middle, where a new run starts. */
    public void j() {
        mode = STILL;
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        float rise = mode == RISE ? progress : mode == SHRINK ? 1f : mode == FALL ? 1f - progress : 0f;
        float scale = mode == SHRINK ? 1f - progress : 1f;
        canvas.drawCircle(getWidth() / 2f, middle - (middle - topY()) * rise, radius() * scale, paint);
    }
}
