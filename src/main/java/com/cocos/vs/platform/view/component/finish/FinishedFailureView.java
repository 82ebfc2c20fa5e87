// Stand-in for the loading-animation library's end view of a loading that failed (see
// AnimatedCircleLoadingView): a red circle in the middle with a white cross drawn across it.
package com.cocos.vs.platform.view.component.finish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.ui.loading.animation.CircleAnimationState;

import com.cocos.vs.platform.view.component.ComponentViewAnimation;

public class FinishedFailureView extends ComponentViewAnimation {
    public final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FinishedFailureView(Context context) {
        super(context, Color.rgb(0xe5, 0x39, 0x35));
        mark.setColor(Color.WHITE);
        mark.setStrokeWidth(8f);
    }

    /** Draws the cross in; the animation ends with it. */
    public void d() {
        run(500, CircleAnimationState.ANIMATION_END);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f, d = radius() / 2 * progress;
        canvas.drawCircle(x, y, radius(), paint);
        canvas.drawLine(x - d, y - d, x + d, y + d, mark);
        canvas.drawLine(x + d, y - d, x - d, y + d, mark);
    }
}
