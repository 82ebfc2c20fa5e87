// Stand-in for the loading-animation library's end view of a loading that went well (see
// AnimatedCircleLoadingView): a green circle in the middle with a white tick drawn across it.
package com.cocos.vs.platform.view.component.finish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.ui.loading.animation.CircleAnimationState;

import com.cocos.vs.platform.view.component.ComponentViewAnimation;

public class FinishedOkView extends ComponentViewAnimation {
    public final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FinishedOkView(Context context) {
        super(context, Color.rgb(0x43, 0xa0, 0x47));
        mark.setColor(Color.WHITE);
        mark.setStrokeWidth(8f);
    }

    /** Draws the tick in; the animation ends with it. */
    public void d() {
        run(500, CircleAnimationState.ANIMATION_END);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f, r = radius();
        canvas.drawCircle(x, y, r, paint);
        canvas.drawLine(x - r / 2, y, x - r / 2 + r / 3 * progress, y + r / 3 * progress, mark);
        canvas.drawLine(x - r / 6, y + r / 3, x - r / 6 + r / 2 * progress, y + r / 3 - r * 2 / 3 * progress, mark);
    }
}
