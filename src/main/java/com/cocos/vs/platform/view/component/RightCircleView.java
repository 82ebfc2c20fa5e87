// Stand-in for the loading-animation library's secondary circle (see AnimatedCircleLoadingView): a
// small circle right of the middle that grows in while the loading starts.
package com.cocos.vs.platform.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.loading.animation.CircleAnimationState;

public class RightCircleView extends ComponentViewAnimation {

    public RightCircleView(Context context) {
        super(context, Color.rgb(0x90, 0xca, 0xf9));
    }

    /** Grows in. */
    public void e() {
        run(600, CircleAnimationState.SECONDARY_CIRCLE_FINISHED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f + radius() * 2, getHeight() / 2f, radius() / 2 * progress, paint);
    }
}
